/*
 * Callable that writes a list of HomeMenuEntity rows with the DAO's INSERT OR IGNORE adapter
 * inside one transaction on the owning DAO's database. Both entities and daoImpl must be assigned
 * before call().
 */
package com.nordatec.dsat.data.source.local.dao;

import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

import java.util.List;
import java.util.concurrent.Callable;

class HomeMenuDao_Impl$5 implements Callable<Void> {
  /* package */ List<HomeMenuEntity> entities;

  /* package */ HomeMenuDao_Impl daoImpl;

  @Override
  public Void call() {
    HomeMenuDao_Impl.getDb(daoImpl).beginTransaction();
    try {
      HomeMenuDao_Impl.getInsertionAdapter(daoImpl).insert(entities);
      HomeMenuDao_Impl.getDb(daoImpl).setTransactionSuccessful();
    } finally {
      HomeMenuDao_Impl.getDb(daoImpl).endTransaction();
    }
    return null;
  }
}
