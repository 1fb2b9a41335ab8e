/*
 * Callable that deletes one HomeMenuEntity by its id inside a single transaction on the owning
 * DAO's database. Both fields must be set before call(), which returns null.
 */
package com.nordatec.dsat.data.source.local.dao;

import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

import java.util.concurrent.Callable;

class HomeMenuDao_Impl$6 implements Callable<Void> {
  /* package */ HomeMenuEntity entity;

  /* package */ HomeMenuDao_Impl daoImpl;

  @Override
  public Void call() {
    HomeMenuDao_Impl.getDb(daoImpl).beginTransaction();
    try {
      HomeMenuDao_Impl.getDeletionAdapter(daoImpl).handle(entity);
      HomeMenuDao_Impl.getDb(daoImpl).setTransactionSuccessful();
    } finally {
      HomeMenuDao_Impl.getDb(daoImpl).endTransaction();
    }
    return null;
  }
}
