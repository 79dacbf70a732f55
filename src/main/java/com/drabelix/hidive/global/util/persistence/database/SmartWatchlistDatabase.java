/*
 * Declares the Room database for the single-table watchlist and holds it as a process-wide
 * instance. `build` must be called before `getInstance`, which otherwise throws.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.drabelix.hidive.global.util.persistence.database.SmartWatchlistRoom.SmartWatchlistRoomItem;

@Database(
        entities = {
                SmartWatchlistRoomItem.class
        },
        exportSchema = false,
        version = 1
)
public abstract class SmartWatchlistDatabase extends RoomDatabase {

    // Set only by `build`; a second `build` call replaces the earlier instance.
    private static SmartWatchlistDatabase instance;

    // On a schema version change with no migration defined, destructive fallback drops and
    // recreates the tables, losing stored rows. Queries may run on the main thread.
    public static void build(Context context) {
        instance =
                Room.databaseBuilder(context, SmartWatchlistDatabase.class, "watchlist-database")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build();
    }

    public static SmartWatchlistDatabase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SmartWatchlistDatabase - Database not initialized");
        }
        return instance;
    }

    // Package-private, so callers outside this package reach the table through the wrapper class
    // instead.
    abstract SmartWatchlistRoom.SmartWatchlistRoomDao watchlistDao();
}
