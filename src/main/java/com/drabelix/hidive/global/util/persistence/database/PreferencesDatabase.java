/*
 * Holds the one process-wide preferences database, stored under the name "preferences-database".
 * build must run before getInstance, which otherwise throws IllegalStateException. A second build
 * call replaces the held instance.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {PreferencesRoom.PreferencesRoomItem.class}, version = 1, exportSchema = false)
public abstract class PreferencesDatabase extends RoomDatabase {

    abstract PreferencesRoom.PreferencesRoomDao preferencesDao();

    private static PreferencesDatabase instance;

    public static void build(Context context) {
        // With destructive fallback, a version change that has no migration drops and recreates
        // the tables, losing stored preferences. allowMainThreadQueries permits DAO calls from the
        // UI thread.
        instance = Room
                .databaseBuilder(context, PreferencesDatabase.class, "preferences-database")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
    }

    public static PreferencesDatabase getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new IllegalStateException("PreferencesDatabase - Database not initialized");
        }
    }

}
