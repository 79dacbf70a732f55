/*
 * Declares the user Room database over three entity tables and keeps one process-wide instance.
 * Call `build` once with a context before `getInstance`, which throws if no instance exists yet.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.drabelix.hidive.global.util.persistence.database.MenuRoom.MenuRoomItem;
import com.drabelix.hidive.global.util.persistence.database.UserRoom.UserRoomItem;
import com.drabelix.hidive.global.util.persistence.database.UserSentaiRoom.UserSentaiRoomItem;

/**
 * Schema version 5. On a change without a migration, the destructive fallback in `build` drops and
 * recreates the tables, losing stored rows.
 */
@Database(
        entities = {
                UserRoomItem.class,
                UserSentaiRoomItem.class,
                MenuRoomItem.class
        },
        exportSchema = false,
        version = 5
)
public abstract class UserDatabase extends RoomDatabase {

    private static UserDatabase instance;

    public static void build(Context context) {
        // Queries may run on the main thread. A repeated call replaces the stored instance.
        instance =
                Room.databaseBuilder(context, UserDatabase.class, "user-database")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build();
    }

    public static UserDatabase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UserDatabase - Database not initialized");
        }
        return instance;
    }

    // Package-private DAO accessors, one per entity table.
    abstract MenuRoom.MenuRoomDao menuDao();
    abstract UserRoom.UserRoomDao userDao();
    abstract UserSentaiRoom.UserSentaiRoomDao userSentaiDao();
}
