/*
 * Callable that updates one HomeMenuEntity row by id through the DAO's update adapter inside its
 * own transaction. An exception before setTransactionSuccessful rolls the change back.
 */
package com.nordatec.dsat.data.source.local.dao;

import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

import java.util.concurrent.Callable;

class HomeMenuDao_Impl$8 implements Callable<Void> {
  /* package */ HomeMenuEntity entity;

  /* package */ HomeMenuDao_Impl daoImpl;

  @Override
  public Void call() {
    HomeMenuDao_Impl.getDb(daoImpl).beginTransaction();
    try {
      HomeMenuDao_Impl.getUpdateAdapter(daoImpl).handle(entity);
      HomeMenuDao_Impl.getDb(daoImpl).setTransactionSuccessful();
    } finally {
      HomeMenuDao_Impl.getDb(daoImpl).endTransaction();
    }
    return null;
  }
}
