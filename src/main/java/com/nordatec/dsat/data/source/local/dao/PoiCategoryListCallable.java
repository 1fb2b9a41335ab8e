/*
 * Runs a query against the DAO's database and turns each row into a PoiCategoryEntity. Strings
 * that are NULL in the database become null fields, and isShow becomes the selected flag. The
 * query is released back to Room only when this object is garbage collected.
 */
package com.nordatec.dsat.data.source.local.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class PoiCategoryListCallable implements Callable<List<PoiCategoryEntity>> {
    RoomSQLiteQuery query;
    PoiCategoryDao_Impl dao;

    @Override
    public List<PoiCategoryEntity> call() {
        Cursor _cursor = DBUtil.query(PoiCategoryDao_Impl.getDatabase(this.dao), this.query, false, null);
        try {
            // Fixed column positions assume the query selects id, name, defaultIcon, showIcon and
            // isShow in that order, as the DAO's own SELECTs do; any other order would put values
            // in the wrong fields.
            int _cursorIndexOfId = 0;
            int _cursorIndexOfName = 1;
            int _cursorIndexOfDefaultIcon = 2;
            int _cursorIndexOfShowIcon = 3;
            int _cursorIndexOfIsShow = 4;
            List<PoiCategoryEntity> _result = new ArrayList<>(_cursor.getCount());
            while (true) {
                if (!_cursor.moveToNext())
                    break;
                PoiCategoryEntity _item = new PoiCategoryEntity();
                String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                String _tmpDefaultIcon = _cursor.isNull(_cursorIndexOfDefaultIcon) ? null : _cursor.getString(_cursorIndexOfDefaultIcon);
                _item.setDefaultIcon(_tmpDefaultIcon);
                String _tmpShowIcon = _cursor.isNull(_cursorIndexOfShowIcon) ? null : _cursor.getString(_cursorIndexOfShowIcon);
                _item.setShowIcon(_tmpShowIcon);
                // Any nonzero value counts as true; for example, 1 gives a selected entity.
                boolean _tmpIsShow = (_cursor.getInt(_cursorIndexOfIsShow) != 0);
                _item.setSelected(_tmpIsShow);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally frees the cursor even if building a row throws.
            _cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Releasing here means the query must not be used after this callable is collected.
        this.query.release();
    }
}
