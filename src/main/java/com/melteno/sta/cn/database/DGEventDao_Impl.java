/*
 * Stores and reads DGEvent records in the event_data table through Room's statement adapters. The
 * constructor builds one adapter each for insert, delete and update, and each adapter pairs a SQL
 * statement with a bind method that copies DGEvent fields into the placeholders in column order.
 * insert, delete and update each run their adapter inside a transaction. query and getAll read
 * rows through a cursor and copy each column back into a new DGEvent.
 */
package com.melteno.sta.cn.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DGEventDao_Impl implements DGEventDao {
  // The database that every adapter and query runs against; the write methods rely on its
  // transaction calls.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DGEvent> __insertionAdapterOfDGEvent;

  private final EntityDeletionOrUpdateAdapter<DGEvent> __deletionAdapterOfDGEvent;

  private final EntityDeletionOrUpdateAdapter<DGEvent> __updateAdapterOfDGEvent;

  public DGEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDGEvent = new EntityInsertionAdapter<DGEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved event leaves the id for the database to
        // assign. OR ABORT makes a constraint conflict fail the statement and throw.
        return "INSERT OR ABORT INTO `event_data` (`id`,`event_id`,`event_name`,`event_params`,`app_version`,`app_time_stamp`,`country_code`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DGEvent value) {
        // Indices must follow the column list in the query text: 1 is id, 2 is event_id, and so on
        // up to 7 for country_code.
        stmt.bindLong(1, value.getId());
        // A null field is written as SQL NULL through bindNull rather than passed to bindString.
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventId());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        if (value.getEventParams() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventParams());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppVersion());
        }
        // The timestamp is a primitive long, so it needs no null check.
        stmt.bindLong(6, value.getAppTimeStamp());
        if (value.getCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry());
        }
      }
    };
    this.__deletionAdapterOfDGEvent = new EntityDeletionOrUpdateAdapter<DGEvent>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; when no row has that id, nothing is deleted and the count is 0.
        return "DELETE FROM `event_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DGEvent value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDGEvent = new EntityDeletionOrUpdateAdapter<DGEvent>(__db) {
      @Override
      public String createQuery() {
        // The eighth placeholder is the WHERE id, bound from the same value as the first, so the
        // matched row keeps its id.
        return "UPDATE OR ABORT `event_data` SET `id` = ?,`event_id` = ?,`event_name` = ?,`event_params` = ?,`app_version` = ?,`app_time_stamp` = ?,`country_code` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DGEvent value) {
        stmt.bindLong(1, value.getId());
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventId());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        if (value.getEventParams() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventParams());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppVersion());
        }
        stmt.bindLong(6, value.getAppTimeStamp());
        if (value.getCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry());
        }
        // Same id as index 1; an event whose id has no row updates nothing and returns 0.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public long insert(final DGEvent event) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // rolls back the write.
    __db.beginTransaction();
    try {
      // Returns the row id of the newly inserted row.
      final long _result = __insertionAdapterOfDGEvent.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DGEvent event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected by the delete.
      final int _total = __deletionAdapterOfDGEvent.handle(event);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DGEvent event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfDGEvent.handle(event);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DGEvent query() {
    // Reads at most one row; an empty table gives null.
    final String _sql = "SELECT * FROM event_data LIMIT 1";
    // The 0 is the number of bind arguments; the statement is released in finally so it can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used in place rather than copied, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so an absent column throws here instead of reading the
      // wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
      final int _cursorIndexOfEventParams = CursorUtil.getColumnIndexOrThrow(_cursor, "event_params");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfAppTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "app_time_stamp");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final DGEvent _result;
      // moveToFirst returns false only when there are no rows, which leads to the null result.
      if (_cursor.moveToFirst()) {
        _result = new DGEvent();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _result.setEventId(null);
        } else {
          _result.setEventId(_cursor.getString(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _result.setEventName(null);
        } else {
          _result.setEventName(_cursor.getString(_cursorIndexOfEventName));
        }
        if (_cursor.isNull(_cursorIndexOfEventParams)) {
          _result.setEventParams(null);
        } else {
          _result.setEventParams(_cursor.getString(_cursorIndexOfEventParams));
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _result.setAppVersion(null);
        } else {
          _result.setAppVersion(_cursor.getString(_cursorIndexOfAppVersion));
        }
        _result.setAppTimeStamp(_cursor.getLong(_cursorIndexOfAppTimeStamp));
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _result.setCountry(null);
        } else {
          _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DGEvent> getAll() {
    final String _sql = "SELECT * FROM event_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
      final int _cursorIndexOfEventParams = CursorUtil.getColumnIndexOrThrow(_cursor, "event_params");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfAppTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "app_time_stamp");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      // Capacity is preset from the row count; with no rows the loop never runs and an empty list,
      // not null, is returned.
      final List<DGEvent> _result = new ArrayList<DGEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DGEvent _item;
        _item = new DGEvent();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _item.setEventId(null);
        } else {
          _item.setEventId(_cursor.getString(_cursorIndexOfEventId));
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.setEventName(null);
        } else {
          _item.setEventName(_cursor.getString(_cursorIndexOfEventName));
        }
        if (_cursor.isNull(_cursorIndexOfEventParams)) {
          _item.setEventParams(null);
        } else {
          _item.setEventParams(_cursor.getString(_cursorIndexOfEventParams));
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _item.setAppVersion(null);
        } else {
          _item.setAppVersion(_cursor.getString(_cursorIndexOfAppVersion));
        }
        _item.setAppTimeStamp(_cursor.getLong(_cursorIndexOfAppTimeStamp));
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _item.setCountry(null);
        } else {
          _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field maps straight to a string or long column, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
