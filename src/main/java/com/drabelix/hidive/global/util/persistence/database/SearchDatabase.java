/*
 * Holds the one process-wide search database, stored under the name "search-database", for
 * SearchRoom items. build must be called before getInstance, which throws IllegalStateException
 * otherwise. Calling build again replaces the instance.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {SearchRoom.SearchRoomItem.class}, version = 1, exportSchema = false)
public abstract class SearchDatabase extends RoomDatabase {

    abstract SearchRoom.SearchRoomDao searchDao();

    private static SearchDatabase instance;

    public static void build(Context context) {
        // A version change without a migration drops and recreates the tables, losing stored rows.
        // Main-thread queries are allowed.
        instance = Room
                .databaseBuilder(context, SearchDatabase.class, "search-database")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
    }

    public static SearchDatabase getInstance() {
        // getInstance never creates the database itself. It only returns what build stored.
        if (instance != null) {
            return instance;
        } else {
            throw new IllegalStateException("SearchDatabase - Database not initialized");
        }
    }

}
