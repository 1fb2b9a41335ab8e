/*
 * Callable that rewrites the HomeMenu row whose id matches entity, using the DAO's update adapter
 * and committing in its own transaction. Entity and daoImpl must be assigned before call().
 */
package com.nordatec.dsat.data.source.local.dao;

import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

import java.util.concurrent.Callable;

class HomeMenuDao_Impl$7 implements Callable<Void> {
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
