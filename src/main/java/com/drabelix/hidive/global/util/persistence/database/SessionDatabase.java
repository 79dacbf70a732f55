/*
 * The Room entry point for the session table, kept as one process-wide instance. build creates it
 * and getInstance hands it out.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {SessionRoom.SessionRoomItem.class}, version = 1, exportSchema = false)
public abstract class SessionDatabase extends RoomDatabase {

    abstract SessionRoom.SessionRoomDao sessionDao();

    // Holds the database built by build and is replaced on each call to it.
    private static SessionDatabase instance;

    // Must be called before getInstance.
    public static void build(Context context) {
        // When the stored version differs and no migration exists, the file is wiped and rebuilt
        // rather than failing, and stored sessions are lost. Queries may run on the main thread.
        instance = Room
                .databaseBuilder(context, SessionDatabase.class, "session-database")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
    }

    // Throws until build has run, so callers must not reach this before startup initialisation.
    public static SessionDatabase getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new IllegalStateException("SessionDatabase - Database not initialized");
        }
    }

}
