/*
 * Inserts a list of categories in one transaction through the DAO's INSERT OR IGNORE adapter, so
 * existing conflicting rows are kept, unlike PoiCategoryDao_Impl.insert, which replaces them.
 */
package com.nordatec.dsat.data.source.local.dao;

import java.util.List;
import java.util.concurrent.Callable;

class PoiCategoryInsertCallable implements Callable<Void> {
    List entities;
    PoiCategoryDao_Impl dao;

    @Override
    public Void call() {
        PoiCategoryDao_Impl.getDatabase(this.dao).beginTransaction();
        try {
            PoiCategoryDao_Impl.getInsertOrIgnoreAdapter(this.dao).insert(this.entities);
            PoiCategoryDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            return null;
        } finally {
            PoiCategoryDao_Impl.getDatabase(this.dao).endTransaction();
        }
    }
}
