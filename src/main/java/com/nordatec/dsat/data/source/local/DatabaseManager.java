/*
 * Declares the Room database that holds the PoiCategory and HomeMenu entity tables at schema
 * version 4, with automatic migrations chained from version 1 upward. It hands out one lazily
 * built instance per process, and Room's generated subclass supplies the DAO accessors and table
 * setup.
 */
package com.nordatec.dsat.data.source.local;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.data.source.local.dao.HomeMenuDao;
import com.nordatec.dsat.data.source.local.dao.PoiCategoryDao;
import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

/**
 * 用于管理应用程序数据库的抽象类
 */
@Database(
        entities = {PoiCategoryEntity.class, HomeMenuEntity.class},
        version = 4,
        exportSchema = true,
        autoMigrations = {
                @AutoMigration(from = 1, to = 2),
                @AutoMigration(from = 2, to = 3),
                @AutoMigration(from = 3, to = 4)
        }
)
public abstract class DatabaseManager extends RoomDatabase {

    // 数据库单例
    private static DatabaseManager instance;

    /**
     * 获取数据库实例
     * @return 数据库实例
     */
    public static DatabaseManager getInstance() {
        // Locking on the class means concurrent first calls build exactly one database, and every
        // caller gets the same object.
        synchronized (DatabaseManager.class) {
            // Room uses the destructive fallback only when no migration path leads from the stored
            // version to 4.
            if (instance == null) {
                // 创建数据库实例
                instance = Room.databaseBuilder(GuideApplication.getInstance(),
                                DatabaseManager.class, "dingBus")
                        .fallbackToDestructiveMigration() //数据库的版本不一致会删除所有的数据
                        .build();
            }
            return instance;
        }
    }

    /**
     * 获取PoiCategoryDao对象
     * @return PoiCategoryDao对象
     */
    public abstract PoiCategoryDao poiCategoryDao();
    /**
     * 获取HomeMenuDao对象
     * @return HomeMenuDao对象
     */
    public abstract HomeMenuDao homeMenuDao();
}
