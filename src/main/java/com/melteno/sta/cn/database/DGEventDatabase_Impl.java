/*
 * RoomOpenHelper creates the table and Room's master row on a fresh file. On each open it compares
 * the stored identity hash and checks event_data against the expected columns, so a file with
 * another schema fails to open. The DAO is built once per database on first use, and
 * clearAllTables empties the table inside a transaction.
 */
package com.melteno.sta.cn.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Written by hand in the form Room's compiler gives, for the schema DGEventDao_Impl reads and
 * writes.
 */
public final class DGEventDatabase_Impl extends DGEventDatabase {
  /**
   * Matches DGEvent's annotations and onValidateSchema column for column; any difference makes
   * validation fail on the next open.
   */
  private static final String CREATE_EVENT_DATA = "CREATE TABLE IF NOT EXISTS `event_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT, `event_name` TEXT, `event_params` TEXT, `app_version` TEXT, `app_time_stamp` INTEGER NOT NULL, `country_code` TEXT)";
  /**
   * Stored by createAllTables and compared at every open; a different stored value stops the
   * database from opening.
   */
  private static final String IDENTITY_HASH = "b21f44f2769e4dd6be3aee238a8b3afa";

  private volatile DGEventDao _dGEventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version, the same as in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(CREATE_EVENT_DATA);
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // 42 is the fixed row id under which Room keeps its master record.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Leaves room_master_table in place; createAllTables overwrites its row through INSERT OR
        // REPLACE.
        db.execSQL("DROP TABLE IF EXISTS `event_data`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Hands the open database to the base class and starts change tracking on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<>(7);
        // The arguments are name, type, not-null, position in the primary key (1 for id, 0 for the
        // rest), default value, and where the definition came from.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("event_params", new TableInfo.Column("event_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("app_time_stamp", new TableInfo.Column("app_time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("event_data", _columns, new HashSet<>(0), new HashSet<>(0));
        final TableInfo _existing = TableInfo.read(db, "event_data");
        if (!_info.equals(_existing)) {
          // Lists the expected and found table info; RoomOpenHelper turns a false result into an
          // exception, so opening fails.
          return new RoomOpenHelper.ValidationResult(false, "event_data(com.melteno.sta.cn.database.DGEvent).\n"
              + " Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "event_data");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete does disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `event_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DGEventDao eventDao() {
    // Double-checked on the volatile field: after the first call no lock is taken, and every
    // caller gets the same DAO.
    if (_dGEventDao != null) {
      return _dGEventDao;
    }
    synchronized (this) {
      if (_dGEventDao == null) {
        _dGEventDao = new DGEventDao_Impl(this);
      }
      return _dGEventDao;
    }
  }
}
