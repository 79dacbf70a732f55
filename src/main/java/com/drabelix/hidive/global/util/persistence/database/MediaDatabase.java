/*
 * Keeps one shared Room database for the mediahit table at schema version 2; build must run before
 * getInstance, which otherwise throws.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {MediaHitRoom.MediaHitRoomItem.class}, version = 2, exportSchema = false)
public abstract class MediaDatabase extends RoomDatabase {

    private static MediaDatabase instance;

    public static void build(Context context) {
        // Each call replaces the shared instance. No migrations are supplied, so a database at
        // another version is dropped and recreated empty. Main-thread queries are allowed.
        instance = Room.databaseBuilder(context, MediaDatabase.class, "media-database")
                       .fallbackToDestructiveMigration()
                       .allowMainThreadQueries()
                       .build();
    }

    public static MediaDatabase getInstance() {
        if (null != instance) {
            return instance;
        }

        throw new IllegalStateException("MediaDatabase - Database not initialized");
    }

    abstract MediaHitRoom.MediaHitRoomDao mediaHitDao();

}
