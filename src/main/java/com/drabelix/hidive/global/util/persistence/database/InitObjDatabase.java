/*
 * Keeps one shared Room database for the initobj table; build must run before getInstance, which
 * otherwise throws.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {InitObjRoom.InitObjRoomItem.class}, version = 1, exportSchema = false)
public abstract class InitObjDatabase extends RoomDatabase {

    private static InitObjDatabase instance;

    public static void build(Context context) {
        // Each call replaces the shared instance. A change of schema version drops and recreates
        // the table instead of migrating it, so the stored row is lost. Queries are allowed on the
        // main thread.
        instance = Room.databaseBuilder(context, InitObjDatabase.class, "init-obj-database")
                       .fallbackToDestructiveMigration()
                       .allowMainThreadQueries()
                       .build();
    }

    public static InitObjDatabase getInstance() {
        if (null != instance) {
            return instance;
        }

        throw new IllegalStateException("InitObjDatabase - Database not initialized");
    }

    abstract InitObjRoom.InitObjRoomDao initObjDao();

}
