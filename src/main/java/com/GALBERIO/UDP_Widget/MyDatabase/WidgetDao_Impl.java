/*
 * Stores and reads WidgetData rows in the WidgetData table of a Room database, each row holding an
 * id, a widgetId and a packetId. The constructor builds the reusable write statements once. Each
 * write method checks it is not inside a suspending transaction, opens a transaction, runs one of
 * those statements, marks success and ends the transaction in a finally block, so a thrown
 * exception rolls the work back. Read methods bind their arguments into a pooled RoomSQLiteQuery,
 * turn each cursor row into a new WidgetData using column indexes found by name, and always close
 * the cursor and release the query.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.GALBERIO.UDP_Widget.WidgetData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetDao_Impl implements WidgetDao {
  // Database that every statement below is compiled against and that every transaction is opened
  // on.
  private final RoomDatabase __db;

  // Holds the single insert statement, reused by both insert and insertAll.
  private final EntityInsertionAdapter<WidgetData> __insertionAdapterOfWidgetData;

  private final EntityDeletionOrUpdateAdapter<WidgetData> __deletionAdapterOfWidgetData;

  private final EntityDeletionOrUpdateAdapter<WidgetData> __updateAdapterOfWidgetData;

  // Statement holders for the two bulk deletes; acquire must be paired with release so the holder
  // can hand the statement out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByWidgetId;

  public WidgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetData = new EntityInsertionAdapter<WidgetData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new object with id 0 is not written with 0 as
        // its key; OR REPLACE makes a row that conflicts on a unique column be overwritten instead
        // of failing.
        return "INSERT OR REPLACE INTO `WidgetData` (`id`,`widgetId`,`packetId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetData value) {
        // Indexes are 1-based and follow the column order in the query: 1 is id, 2 is widgetId, 3
        // is packetId.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWidgetId());
        stmt.bindLong(3, value.getPacketId());
      }
    };
    this.__deletionAdapterOfWidgetData = new EntityDeletionOrUpdateAdapter<WidgetData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the widgetId and packetId of the passed object play no
        // part in what is deleted.
        return "DELETE FROM `WidgetData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWidgetData = new EntityDeletionOrUpdateAdapter<WidgetData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop the statement and throw, and the transaction
        // in update or updateAll is then rolled back; an object whose id matches no row changes
        // nothing.
        return "UPDATE OR ABORT `WidgetData` SET `id` = ?,`widgetId` = ?,`packetId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWidgetId());
        stmt.bindLong(3, value.getPacketId());
        // The fourth placeholder is the WHERE id, bound from the same getter as placeholder 1, so
        // a row's id is rewritten to the value it already has.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WidgetData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByWidgetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its one placeholder is bound in deleteByWidgetId before each run; every row with that
        // widgetId is removed, not just the first.
        final String _query = "DELETE FROM WidgetData WHERE widgetId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WidgetData widgetData) {
    // The check comes before beginTransaction so a call made from a disallowed context throws
    // before any database state changes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWidgetData.insert(widgetData);
      // Without this mark, endTransaction in the finally block would roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<WidgetData> widgetDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so an exception partway through leaves none
      // of the list's rows written.
      __insertionAdapterOfWidgetData.insert(widgetDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WidgetData widgetData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned; deleting an object whose id is absent is not an
      // error.
      __deletionAdapterOfWidgetData.handle(widgetData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final WidgetData... widgetData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Varargs form of update: all objects share one transaction, and an empty argument list
      // still opens and commits an empty transaction.
      __updateAdapterOfWidgetData.handleMultiple(widgetData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WidgetData widgetData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWidgetData.handle(widgetData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it is never returned to the holder while still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByWidgetId(final int widgetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWidgetId.acquire();
    int _argIndex = 1;
    // widgetId is widened to long for binding; the value is fixed before the transaction opens.
    _stmt.bindLong(_argIndex, widgetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWidgetId.release(_stmt);
    }
  }

  @Override
  public WidgetData getById(final int id) {
    // One placeholder, bound at index 1 with the id argument.
    final String _sql = "select * from WidgetData where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packetId");
      final WidgetData _result;
      // Only the first row is read; if no row matches, null is returned, so callers must check for
      // null before using the result.
      if (_cursor.moveToFirst()) {
        _result = new WidgetData();
        final int _tmpId;
        // Columns are read with getInt, so the int fields of WidgetData match what the insert and
        // update adapters bind.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _result.setWidgetId(_tmpWidgetId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _result.setPacketId(_tmpPacketId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WidgetData getByWidgetId(final int widgetId) {
    final String _sql = "select * from WidgetData where widgetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packetId");
      final WidgetData _result;
      // Several rows may share a widgetId, and only the first cursor row is returned; with no
      // ORDER BY, which of them comes first is not fixed by the query.
      if (_cursor.moveToFirst()) {
        _result = new WidgetData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _result.setWidgetId(_tmpWidgetId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _result.setPacketId(_tmpPacketId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetData> getByPacketId(final int packetId) {
    final String _sql = "select * from WidgetData where packetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packetId");
      // The list is sized from the cursor's row count; a query with no matching rows returns an
      // empty list, never null.
      final List<WidgetData> _result = new ArrayList<WidgetData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetData _item;
        _item = new WidgetData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _item.setPacketId(_tmpPacketId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetData> getAll() {
    final String _sql = "SELECT * FROM WidgetData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, not position, so column order in the table does not matter;
      // a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packetId");
      final List<WidgetData> _result = new ArrayList<WidgetData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetData _item;
        _item = new WidgetData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _item.setPacketId(_tmpPacketId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetData> loadAllByIds(final int[] widgetIds) {
    // Builds the IN list at run time with one placeholder per array element, e.g. an array of 4
    // and 9 gives "SELECT * FROM WidgetData WHERE id IN (?,?)" with 4 bound at index 1 and 9 at
    // index 2. The values are compared with the id column, and a null array throws
    // NullPointerException when its length is read.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM WidgetData WHERE id IN (");
    final int _inputSize = widgetIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query must be acquired with exactly as many arguments as placeholders were
    // appended.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : widgetIds) {
      _statement.bindLong(_argIndex, _item);
      // The index moves forward once per element, so binding order follows array order; duplicate
      // values just repeat a placeholder and match the same rows.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packetId");
      final List<WidgetData> _result = new ArrayList<WidgetData>(_cursor.getCount());
      // Result order follows the cursor, not the order of the ids passed in.
      while(_cursor.moveToNext()) {
        final WidgetData _item_1;
        _item_1 = new WidgetData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item_1.setWidgetId(_tmpWidgetId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _item_1.setPacketId(_tmpPacketId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetData> getAllOrdered() {
    // Same mapping as getAll, but ORDER BY id ASC fixes the order, e.g. ids 7, 2 and 5 come back
    // as 2, 5, 7.
    final String _sql = "SELECT * FROM WidgetData ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packetId");
      final List<WidgetData> _result = new ArrayList<WidgetData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetData _item;
        _item = new WidgetData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _item.setPacketId(_tmpPacketId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
