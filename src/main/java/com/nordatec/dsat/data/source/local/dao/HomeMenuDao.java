/*
 * Storage operations for HomeMenu entities: insert or delete a list, and read all entities either
 * blocking or through an RxJava Single.
 */
package com.nordatec.dsat.data.source.local.dao;

import androidx.room.Dao;

import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface HomeMenuDao {
    void insert(List<HomeMenuEntity> entities);

    void delete(List<HomeMenuEntity> entities);

    Single<List<HomeMenuEntity>> getAllSingle();

    List<HomeMenuEntity> getAll();
}
