/*
 * Builds and opens the SQLite database behind UserDatabase, which holds three tables: user,
 * userSentai and menu. createOpenHelper gives SQLite a RoomOpenHelper whose delegate creates,
 * drops and checks those tables at schema version 5. onOpen keeps the opened handle and starts the
 * invalidation tracker that watches all three tables. Each DAO getter builds its DAO on the first
 * call and shares it afterwards, and clearAllTables empties every table in one transaction.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDatabase_Impl extends UserDatabase {
  // Each DAO field is volatile, so the unlocked null check in its getter sees an instance that
  // another thread built under the lock.
  private volatile MenuRoom.MenuRoomDao _menuDao;

  private volatile UserRoom.UserRoomDao _userDao;

  private volatile UserSentaiRoom.UserSentaiRoomDao _userSentaiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate creates the tables for a new file, drops them for a destructive rebuild and
    // checks them after a migration. The two strings at the end are identity hashes that
    // RoomOpenHelper compares with the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types follow the row classes. Primitive int fields become INTEGER NOT NULL,
        // Boolean and Integer fields become nullable INTEGER, and strings become nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userName` TEXT, `siteGuid` TEXT, `name` TEXT, `lastname` TEXT, `domainMaster` INTEGER, `email` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userSentai` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nickname` TEXT, `email` TEXT, `profileId` INTEGER NOT NULL, `imageUrl` TEXT, `preferredSubtitleColor` INTEGER, `preferredLanguage` TEXT, `allowMatureContent` INTEGER, `preferSubsOverDubs` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menuId` INTEGER NOT NULL)");
        // room_master_table keeps one row, id 42, holding this schema's identity hash. OR REPLACE
        // makes a repeated create overwrite that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"889f161e957aeb90f4a7fe20dcad8527\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `userSentai`");
        _db.execSQL("DROP TABLE IF EXISTS `menu`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, hence the guard. Each callback
        // receives the database after its tables have been created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle for later queries, then sets up the invalidation tracker on it
        // before any open callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table is checked the same way. The expected TableInfo is built from the row class
        // and the real one is read with TableInfo.read. When they differ, an IllegalStateException
        // lists both, so a migration that leaves a wrong column fails on open.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        // The arguments are name, type, not-null flag and primary-key position. id is the only key
        // column, at position 1, and every other column has 0.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsUser.put("siteGuid", new TableInfo.Column("siteGuid", "TEXT", false, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0));
        _columnsUser.put("domainMaster", new TableInfo.Column("domainMaster", "INTEGER", false, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.drabelix.hidive.global.util.persistence.database.UserRoom.UserRoomItem).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsUserSentai = new HashMap<String, TableInfo.Column>(9);
        _columnsUserSentai.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserSentai.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUserSentai.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserSentai.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0));
        _columnsUserSentai.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsUserSentai.put("preferredSubtitleColor", new TableInfo.Column("preferredSubtitleColor", "INTEGER", false, 0));
        _columnsUserSentai.put("preferredLanguage", new TableInfo.Column("preferredLanguage", "TEXT", false, 0));
        _columnsUserSentai.put("allowMatureContent", new TableInfo.Column("allowMatureContent", "INTEGER", false, 0));
        _columnsUserSentai.put("preferSubsOverDubs", new TableInfo.Column("preferSubsOverDubs", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSentai = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSentai = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSentai = new TableInfo("userSentai", _columnsUserSentai, _foreignKeysUserSentai, _indicesUserSentai);
        final TableInfo _existingUserSentai = TableInfo.read(_db, "userSentai");
        if (! _infoUserSentai.equals(_existingUserSentai)) {
          throw new IllegalStateException("Migration didn't properly handle userSentai(com.drabelix.hidive.global.util.persistence.database.UserSentaiRoom.UserSentaiRoomItem).\n"
                  + " Expected:\n" + _infoUserSentai + "\n"
                  + " Found:\n" + _existingUserSentai);
        }
        final HashMap<String, TableInfo.Column> _columnsMenu = new HashMap<String, TableInfo.Column>(2);
        _columnsMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMenu.put("menuId", new TableInfo.Column("menuId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenu = new TableInfo("menu", _columnsMenu, _foreignKeysMenu, _indicesMenu);
        final TableInfo _existingMenu = TableInfo.read(_db, "menu");
        if (! _infoMenu.equals(_existingMenu)) {
          throw new IllegalStateException("Migration didn't properly handle menu(com.drabelix.hidive.global.util.persistence.database.MenuRoom.MenuRoomItem).\n"
                  + " Expected:\n" + _infoMenu + "\n"
                  + " Found:\n" + _existingMenu);
        }
      }
    }, "889f161e957aeb90f4a7fe20dcad8527", "43e8d402db659b02fd4b6aff2ea4553c");
    // The file is opened under configuration.name with the callback above, through the SQLite
    // helper factory that the configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes the tracker reports to observers.
    return new InvalidationTracker(this, "user", "userSentai", "menu");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so a failure partway through rolls them all
      // back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `userSentai`");
      _db.execSQL("DELETE FROM `menu`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open. Otherwise it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  MenuRoom.MenuRoomDao menuDao() {
    // The fast path returns the cached DAO without locking. The lock and the second null check
    // make concurrent first callers build only one instance.
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuRoomMenuRoomDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  // Same lazy, locked creation as menuDao.
  @Override
  UserRoom.UserRoomDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserRoomUserRoomDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy, locked creation as menuDao.
  @Override
  UserSentaiRoom.UserSentaiRoomDao userSentaiDao() {
    if (_userSentaiDao != null) {
      return _userSentaiDao;
    } else {
      synchronized(this) {
        if(_userSentaiDao == null) {
          _userSentaiDao = new UserSentaiRoomUserSentaiRoomDao_Impl(this);
        }
        return _userSentaiDao;
      }
    }
  }
}
