/*
 * Declares storage operations for PoiCategoryEntity: blocking insert and delete of a list, an
 * update returned as an RxJava Completable, and two reads that each return a Single of all
 * entities.
 */
package com.nordatec.dsat.data.source.local.dao;

import androidx.room.Dao;

import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface PoiCategoryDao {
    void insert(List<PoiCategoryEntity> entities);

    void delete(List<PoiCategoryEntity> entities);

    Completable update(PoiCategoryEntity entity);

    Single<List<PoiCategoryEntity>> getAllSingle();

    Single<List<PoiCategoryEntity>> getAll();
}
