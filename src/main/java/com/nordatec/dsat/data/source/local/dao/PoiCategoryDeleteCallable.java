/*
 * Deletes one PoiCategory row, matched by the entity's id, using the DAO's shared deletion adapter
 * inside one transaction; both fields must be set before call runs.
 */
package com.nordatec.dsat.data.source.local.dao;

import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

import java.util.concurrent.Callable;

class PoiCategoryDeleteCallable implements Callable<Void> {
    PoiCategoryEntity entity;
    PoiCategoryDao_Impl dao;

    @Override
    public Void call() {
        PoiCategoryDao_Impl.getDatabase(this.dao).beginTransaction();
        try {
            PoiCategoryDao_Impl.getDeletionAdapter(this.dao).handle(this.entity);
            PoiCategoryDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            return null;
        } finally {
            // A throw from handle skips the success mark, so the delete is rolled back.
            PoiCategoryDao_Impl.getDatabase(this.dao).endTransaction();
        }
    }
}
