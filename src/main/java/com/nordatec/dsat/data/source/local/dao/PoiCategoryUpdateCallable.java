/*
 * Updates one PoiCategory row, matched by id, through the DAO's UPDATE OR ABORT adapter inside one
 * transaction; a constraint conflict throws and rolls back.
 */
package com.nordatec.dsat.data.source.local.dao;

import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

import java.util.concurrent.Callable;

class PoiCategoryUpdateCallable implements Callable<Void> {
    PoiCategoryEntity entity;
    PoiCategoryDao_Impl dao;

    @Override
    public Void call() {
        PoiCategoryDao_Impl.getDatabase(this.dao).beginTransaction();
        try {
            PoiCategoryDao_Impl.getUpdateAdapter(this.dao).handle(this.entity);
            PoiCategoryDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            return null;
        } finally {
            PoiCategoryDao_Impl.getDatabase(this.dao).endTransaction();
        }
    }
}
