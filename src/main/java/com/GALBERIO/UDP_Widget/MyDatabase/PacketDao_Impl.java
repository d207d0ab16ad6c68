/*
 * Implements PacketDao on a Room database, turning Packet objects into rows of the Packet table
 * and back. The constructor builds the insert, delete and update adapters and two reusable
 * statements once, all bound to the same database; the DAO methods only run them. Each write
 * method runs in its own transaction: begin, execute, mark successful, then end in a finally
 * block, so a thrown exception leaves the table unchanged. Each read method binds its arguments to
 * a pooled query, finds the 36 columns by name, copies every column of each row into a new Packet,
 * and then closes the cursor and releases the query. Booleans are stored as 1 or 0, and any
 * nonzero value reads back as true.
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

import com.GALBERIO.UDP_Widget.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO methods keep no state between calls apart from the six final fields, all set once in the
 * constructor and never replaced.
 */
@SuppressWarnings("unchecked")
public final class PacketDao_Impl implements PacketDao {
  /**
   * This database is shared by every adapter and statement below and is the one each method opens
   * transactions on. Passing a different database here moves the whole DAO to it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binder. insert and insertAll both use it, so a
   * change to the column list affects both.
   */
  private final EntityInsertionAdapter<Packet> __insertionAdapterOfPacket;

  /**
   * The delete statement matches on id alone, so only the id of the Packet passed in matters; its
   * other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Packet> __deletionAdapterOfPacket;

  /**
   * Rewrites all 36 columns of the row whose id matches. update and updateAll share it.
   */
  private final EntityDeletionOrUpdateAdapter<Packet> __updateAdapterOfPacket;

  /**
   * A single compiled statement that empties the table. It is taken with acquire and must be given
   * back with release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Sets only lastReply on one row and leaves the other columns untouched. It needs both of its
   * placeholders bound before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastReply;

  /**
   * Creates the statement holders but compiles no SQL. Each createQuery runs only when its
   * statement is first needed.
   */
  public PacketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The binder fills the 36 placeholders in the same order as the column list in the SQL below.
    // Adding or moving a column means changing the column list, the placeholder count and every
    // bind index together, or values land in the wrong columns.
    this.__insertionAdapterOfPacket = new EntityInsertionAdapter<Packet>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a conflict on an existing key replaces that row rather than failing.
        // nullif(?, 0) turns an id of 0 into NULL, so a new Packet whose id is still 0 is not
        // stored under key 0; if id is the integer primary key, SQLite then assigns a fresh one.
        return "INSERT OR REPLACE INTO `Packet` (`id`,`title`,`ip`,`port`,`message`,`protocol`,`acknowledgement`,`notificationStyle`,`buttonStyle`,`timeout`,`repeat`,`buttonColor`,`textColor`,`iconPath`,`textOnOff`,`colorOnOff`,`marginTop`,`marginBottom`,`marginLeft`,`marginRight`,`format`,`position`,`isScheduled`,`time`,`isAutomated`,`checkWiFi`,`termination`,`messageReadable`,`borderOn`,`borderColor`,`notificationDuration`,`showLastReply`,`lastReply`,`marginMiddleLayer`,`messageDialog`,`multiLine`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder 1 is the id that feeds nullif. Text fields are checked for null first because
      // bindString does not accept null, so a missing value is stored as SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, Packet value) {
        // Always bound as a number. A Packet with id 0 becomes NULL in the SQL above, while any
        // other id is stored as given.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getIp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIp());
        }
        stmt.bindLong(4, value.getPort());
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProtocol());
        }
        // A boolean has no direct bind method here, so it goes in as 1 for true and 0 for false.
        // The readers turn it back with != 0. The same conversion is used for placeholders 23, 25,
        // 26, 28, 29, 32, 35 and 36.
        final int _tmp;
        _tmp = value.getAcknowledgement() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getNotificationStyle());
        if (value.getButtonStyle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getButtonStyle());
        }
        stmt.bindLong(10, value.getTimeout());
        stmt.bindLong(11, value.getRepeat());
        if (value.getButtonColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getButtonColor());
        }
        if (value.getTextColor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTextColor());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIconPath());
        }
        // These int settings are bound with bindLong without any range check, so whatever the
        // Packet holds is stored as it is.
        stmt.bindLong(15, value.getTextOnOff());
        stmt.bindLong(16, value.getColorOnOff());
        stmt.bindLong(17, value.getMarginTop());
        stmt.bindLong(18, value.getMarginBottom());
        stmt.bindLong(19, value.getMarginLeft());
        stmt.bindLong(20, value.getMarginRight());
        stmt.bindLong(21, value.getFormat());
        stmt.bindLong(22, value.getPosition());
        final int _tmp_1;
        _tmp_1 = value.isScheduled() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        // time is read back with getLong, unlike the int columns, so a value above the int range
        // survives the round trip.
        stmt.bindLong(24, value.getTime());
        final int _tmp_2;
        _tmp_2 = value.getIsAutomated() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isCheckWiFi() ? 1 : 0;
        stmt.bindLong(26, _tmp_3);
        stmt.bindLong(27, value.getTermination());
        final int _tmp_4;
        _tmp_4 = value.isMessageReadable() ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isBorderOn() ? 1 : 0;
        stmt.bindLong(29, _tmp_5);
        if (value.getBorderColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getBorderColor());
        }
        stmt.bindLong(31, value.getNotificationDuration());
        final int _tmp_6;
        _tmp_6 = value.getShowLastReply() ? 1 : 0;
        stmt.bindLong(32, _tmp_6);
        if (value.getLastReply() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLastReply());
        }
        stmt.bindLong(34, value.getMarginMiddleLayer());
        final int _tmp_7;
        _tmp_7 = value.getMessageDialog() ? 1 : 0;
        stmt.bindLong(35, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getMultiLine() ? 1 : 0;
        // The last of the 36 insert placeholders. The update binder reuses this same order and
        // adds one more for the WHERE clause.
        stmt.bindLong(36, _tmp_8);
      }
    };
    // Binds only the id, so the row to delete is found by key. If no row has that id, nothing is
    // removed and no error is raised.
    this.__deletionAdapterOfPacket = new EntityDeletionOrUpdateAdapter<Packet>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Packet` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Packet value) {
        // The single placeholder of the DELETE. For example, a Packet with id 7 deletes the row
        // whose id is 7.
        stmt.bindLong(1, value.getId());
      }
    };
    // UPDATE OR ABORT throws on a constraint conflict. The calling method then skips
    // setTransactionSuccessful, and the whole transaction is rolled back.
    this.__updateAdapterOfPacket = new EntityDeletionOrUpdateAdapter<Packet>(__db) {
      @Override
      public String createQuery() {
        // There are 37 placeholders: 36 in the SET list and one more in WHERE. id is written back
        // to itself, because both come from the same Packet.
        return "UPDATE OR ABORT `Packet` SET `id` = ?,`title` = ?,`ip` = ?,`port` = ?,`message` = ?,`protocol` = ?,`acknowledgement` = ?,`notificationStyle` = ?,`buttonStyle` = ?,`timeout` = ?,`repeat` = ?,`buttonColor` = ?,`textColor` = ?,`iconPath` = ?,`textOnOff` = ?,`colorOnOff` = ?,`marginTop` = ?,`marginBottom` = ?,`marginLeft` = ?,`marginRight` = ?,`format` = ?,`position` = ?,`isScheduled` = ?,`time` = ?,`isAutomated` = ?,`checkWiFi` = ?,`termination` = ?,`messageReadable` = ?,`borderOn` = ?,`borderColor` = ?,`notificationDuration` = ?,`showLastReply` = ?,`lastReply` = ?,`marginMiddleLayer` = ?,`messageDialog` = ?,`multiLine` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Packet value) {
        // Indices 1 to 36 follow exactly the insert binder's order. A change to one binder has to
        // be made in the other too.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getIp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIp());
        }
        stmt.bindLong(4, value.getPort());
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProtocol());
        }
        final int _tmp;
        _tmp = value.getAcknowledgement() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getNotificationStyle());
        if (value.getButtonStyle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getButtonStyle());
        }
        stmt.bindLong(10, value.getTimeout());
        stmt.bindLong(11, value.getRepeat());
        if (value.getButtonColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getButtonColor());
        }
        if (value.getTextColor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTextColor());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIconPath());
        }
        stmt.bindLong(15, value.getTextOnOff());
        stmt.bindLong(16, value.getColorOnOff());
        stmt.bindLong(17, value.getMarginTop());
        stmt.bindLong(18, value.getMarginBottom());
        stmt.bindLong(19, value.getMarginLeft());
        stmt.bindLong(20, value.getMarginRight());
        stmt.bindLong(21, value.getFormat());
        stmt.bindLong(22, value.getPosition());
        final int _tmp_1;
        _tmp_1 = value.isScheduled() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        stmt.bindLong(24, value.getTime());
        final int _tmp_2;
        _tmp_2 = value.getIsAutomated() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isCheckWiFi() ? 1 : 0;
        stmt.bindLong(26, _tmp_3);
        stmt.bindLong(27, value.getTermination());
        final int _tmp_4;
        _tmp_4 = value.isMessageReadable() ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isBorderOn() ? 1 : 0;
        stmt.bindLong(29, _tmp_5);
        if (value.getBorderColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getBorderColor());
        }
        stmt.bindLong(31, value.getNotificationDuration());
        final int _tmp_6;
        _tmp_6 = value.getShowLastReply() ? 1 : 0;
        stmt.bindLong(32, _tmp_6);
        if (value.getLastReply() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLastReply());
        }
        stmt.bindLong(34, value.getMarginMiddleLayer());
        final int _tmp_7;
        _tmp_7 = value.getMessageDialog() ? 1 : 0;
        stmt.bindLong(35, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getMultiLine() ? 1 : 0;
        stmt.bindLong(36, _tmp_8);
        // The 37th placeholder is the WHERE id. For example, a Packet with id 7 rewrites row 7. If
        // no row has that id, nothing changes and no error is raised.
        stmt.bindLong(37, value.getId());
      }
    };
    // Has no placeholders, so nothing is bound before it runs. Every row is removed regardless of
    // content.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Packet";
        return _query;
      }
    };
    // Placeholder 1 is the new reply text and 2 is the row id. updateLastReply binds them in that
    // order.
    this.__preparedStmtOfUpdateLastReply = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Packet SET lastReply = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Wraps the insert in a transaction, so a failing insert leaves no partial change.
   * assertNotSuspendingTransaction stops the call when the current thread holds a suspending Room
   * transaction.
   */
  @Override
  public void insert(final Packet packet) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the Packet and executes the INSERT OR REPLACE. An existing row with the same key is
      // overwritten.
      __insertionAdapterOfPacket.insert(packet);
      // If this line is skipped because of an exception, endTransaction rolls back instead of
      // committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows in the list go in under one transaction. If one insert throws, the rows written
   * before it are rolled back too.
   */
  @Override
  public void insertAll(final List<Packet> packets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same compiled statement once per element, rebinding it for each Packet in list
      // order.
      __insertionAdapterOfPacket.insert(packets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the single row whose id matches the given Packet, inside its own transaction.
   */
  @Override
  public void delete(final Packet packet) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Packet and runs the DELETE once.
      __deletionAdapterOfPacket.handle(packet);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes any number of Packets, including none, and applies every update in one transaction.
   */
  @Override
  public void updateAll(final Packet... packets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per array element. If one throws, the updates before it are rolled
      // back with the transaction.
      __updateAdapterOfPacket.handleMultiple(packets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the matching row. Only the Packet's id decides which row changes.
   */
  @Override
  public void update(final Packet packet) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Packet whose id matches no row changes nothing, and the call still ends normally.
      __updateAdapterOfPacket.handle(packet);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the Packet table in one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement before the transaction starts. The finally block gives
    // it back after the transaction ends, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even when the delete throws, so the shared statement is
      // never left held.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Replaces only lastReply on one row and returns how many rows changed: 1 when the id exists, 0
   * when it does not. A null lastReply stores SQL NULL.
   */
  @Override
  public int updateLastReply(final long id, final String lastReply) {
    __db.assertNotSuspendingTransaction();
    // Binding happens on the shared statement before the transaction, which is why the release in
    // finally is needed on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastReply.acquire();
    int _argIndex = 1;
    // bindString does not take null, so a null reply is bound as SQL NULL instead.
    if (lastReply == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastReply);
    }
    _argIndex = 2;
    // The id is bound as a long, so ids beyond the int range of getById can still be targeted
    // here.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows. That count is this method's
      // result, kept until the transaction has ended.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, whether the update returned or
      // threw.
      __preparedStmtOfUpdateLastReply.release(_stmt);
    }
  }

  /**
   * Returns the Packet with this id, or null when no row matches. No transaction is opened,
   * because this is a single read.
   */
  @Override
  public Packet getById(final int id) {
    // One placeholder for the id. SQLite matches the lowercase table name to Packet regardless of
    // case.
    final String _sql = "select * from packet where id = ?";
    // Takes a pooled query sized for one argument. It must be released in the finally block below
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the query with no cancellation signal. The false argument asks for the
    // cursor as returned, without copying it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the table's column order does not matter. A column
      // missing from the result throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfAcknowledgement = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgement");
      final int _cursorIndexOfNotificationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStyle");
      final int _cursorIndexOfButtonStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStyle");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfTextOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "textOnOff");
      final int _cursorIndexOfColorOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "colorOnOff");
      final int _cursorIndexOfMarginTop = CursorUtil.getColumnIndexOrThrow(_cursor, "marginTop");
      final int _cursorIndexOfMarginBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "marginBottom");
      final int _cursorIndexOfMarginLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "marginLeft");
      final int _cursorIndexOfMarginRight = CursorUtil.getColumnIndexOrThrow(_cursor, "marginRight");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "isScheduled");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutomated");
      final int _cursorIndexOfCheckWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "checkWiFi");
      final int _cursorIndexOfTermination = CursorUtil.getColumnIndexOrThrow(_cursor, "termination");
      final int _cursorIndexOfMessageReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageReadable");
      final int _cursorIndexOfBorderOn = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOn");
      final int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
      final int _cursorIndexOfNotificationDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDuration");
      final int _cursorIndexOfShowLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "showLastReply");
      final int _cursorIndexOfLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReply");
      final int _cursorIndexOfMarginMiddleLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "marginMiddleLayer");
      final int _cursorIndexOfMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDialog");
      final int _cursorIndexOfMultiLine = CursorUtil.getColumnIndexOrThrow(_cursor, "multiLine");
      // _result is final and assigned in both branches, so the method returns either a fully
      // filled Packet or null.
      final Packet _result;
      // Only the first row is read. With id as the key there is at most one row; if there are
      // none, moveToFirst returns false and the else branch returns null.
      if(_cursor.moveToFirst()) {
        _result = new Packet();
        // id is read with getInt, so an id written through updateLastReply beyond the int range
        // would not come back intact here.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setIp(_cursor.getString(_cursorIndexOfIp));
        _result.setPort(_cursor.getInt(_cursorIndexOfPort));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setProtocol(_cursor.getString(_cursorIndexOfProtocol));
        // Reverses the 1/0 boolean encoding: 0 gives false and any other number gives true. For
        // example, a stored 1 sets acknowledgement to true. The same conversion follows for
        // isScheduled, isAutomated, checkWiFi, messageReadable, borderOn, showLastReply,
        // messageDialog and multiLine.
        final boolean _tmpAcknowledgement;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledgement);
        _tmpAcknowledgement = _tmp != 0;
        _result.setAcknowledgement(_tmpAcknowledgement);
        _result.setNotificationStyle(_cursor.getInt(_cursorIndexOfNotificationStyle));
        _result.setButtonStyle(_cursor.getString(_cursorIndexOfButtonStyle));
        _result.setTimeout(_cursor.getInt(_cursorIndexOfTimeout));
        _result.setRepeat(_cursor.getInt(_cursorIndexOfRepeat));
        _result.setButtonColor(_cursor.getString(_cursorIndexOfButtonColor));
        _result.setTextColor(_cursor.getString(_cursorIndexOfTextColor));
        _result.setIconPath(_cursor.getString(_cursorIndexOfIconPath));
        _result.setTextOnOff(_cursor.getInt(_cursorIndexOfTextOnOff));
        _result.setColorOnOff(_cursor.getInt(_cursorIndexOfColorOnOff));
        _result.setMarginTop(_cursor.getInt(_cursorIndexOfMarginTop));
        _result.setMarginBottom(_cursor.getInt(_cursorIndexOfMarginBottom));
        _result.setMarginLeft(_cursor.getInt(_cursorIndexOfMarginLeft));
        _result.setMarginRight(_cursor.getInt(_cursorIndexOfMarginRight));
        _result.setFormat(_cursor.getInt(_cursorIndexOfFormat));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        final boolean _tmpIsScheduled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsScheduled);
        _tmpIsScheduled = _tmp_1 != 0;
        _result.setScheduled(_tmpIsScheduled);
        // Read as a long to match the bindLong used for time when writing.
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        final boolean _tmpIsAutomated;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAutomated);
        _tmpIsAutomated = _tmp_2 != 0;
        _result.setAutomated(_tmpIsAutomated);
        final boolean _tmpCheckWiFi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCheckWiFi);
        _tmpCheckWiFi = _tmp_3 != 0;
        _result.setCheckWiFi(_tmpCheckWiFi);
        _result.setTermination(_cursor.getInt(_cursorIndexOfTermination));
        final boolean _tmpMessageReadable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMessageReadable);
        _tmpMessageReadable = _tmp_4 != 0;
        _result.setMessageReadable(_tmpMessageReadable);
        final boolean _tmpBorderOn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBorderOn);
        _tmpBorderOn = _tmp_5 != 0;
        _result.setBorderOn(_tmpBorderOn);
        _result.setBorderColor(_cursor.getString(_cursorIndexOfBorderColor));
        _result.setNotificationDuration(_cursor.getInt(_cursorIndexOfNotificationDuration));
        final boolean _tmpShowLastReply;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowLastReply);
        _tmpShowLastReply = _tmp_6 != 0;
        _result.setShowLastReply(_tmpShowLastReply);
        _result.setLastReply(_cursor.getString(_cursorIndexOfLastReply));
        _result.setMarginMiddleLayer(_cursor.getInt(_cursorIndexOfMarginMiddleLayer));
        final boolean _tmpMessageDialog;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMessageDialog);
        _tmpMessageDialog = _tmp_7 != 0;
        _result.setMessageDialog(_tmpMessageDialog);
        final boolean _tmpMultiLine;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMultiLine);
        _tmpMultiLine = _tmp_8 != 0;
        _result.setMultiLine(_tmpMultiLine);
      } else {
        // No matching row, so callers must handle null.
        _result = null;
      }
      return _result;
    } finally {
      // Runs after the return value is computed, even if a column lookup threw. The cursor is
      // closed first, then the pooled query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row as a new Packet. The list is empty, not null, when the table has no rows.
   */
  @Override
  public List<Packet> getAll() {
    // No ORDER BY, so the row order is whatever SQLite produces. Callers that need an order use
    // getAllOrdered.
    final String _sql = "SELECT * FROM Packet";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This is the same read path as getById, but with no arguments bound, since the query has zero
    // placeholders.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfAcknowledgement = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgement");
      final int _cursorIndexOfNotificationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStyle");
      final int _cursorIndexOfButtonStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStyle");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfTextOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "textOnOff");
      final int _cursorIndexOfColorOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "colorOnOff");
      final int _cursorIndexOfMarginTop = CursorUtil.getColumnIndexOrThrow(_cursor, "marginTop");
      final int _cursorIndexOfMarginBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "marginBottom");
      final int _cursorIndexOfMarginLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "marginLeft");
      final int _cursorIndexOfMarginRight = CursorUtil.getColumnIndexOrThrow(_cursor, "marginRight");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "isScheduled");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutomated");
      final int _cursorIndexOfCheckWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "checkWiFi");
      final int _cursorIndexOfTermination = CursorUtil.getColumnIndexOrThrow(_cursor, "termination");
      final int _cursorIndexOfMessageReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageReadable");
      final int _cursorIndexOfBorderOn = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOn");
      final int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
      final int _cursorIndexOfNotificationDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDuration");
      final int _cursorIndexOfShowLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "showLastReply");
      final int _cursorIndexOfLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReply");
      final int _cursorIndexOfMarginMiddleLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "marginMiddleLayer");
      final int _cursorIndexOfMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDialog");
      final int _cursorIndexOfMultiLine = CursorUtil.getColumnIndexOrThrow(_cursor, "multiLine");
      // Sized from getCount so that adding every row never grows the list.
      final List<Packet> _result = new ArrayList<Packet>(_cursor.getCount());
      // moveToNext starts before the first row, so each row, including the first, is visited
      // exactly once.
      while(_cursor.moveToNext()) {
        final Packet _item;
        _item = new Packet();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setIp(_cursor.getString(_cursorIndexOfIp));
        _item.setPort(_cursor.getInt(_cursorIndexOfPort));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setProtocol(_cursor.getString(_cursorIndexOfProtocol));
        final boolean _tmpAcknowledgement;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledgement);
        _tmpAcknowledgement = _tmp != 0;
        _item.setAcknowledgement(_tmpAcknowledgement);
        _item.setNotificationStyle(_cursor.getInt(_cursorIndexOfNotificationStyle));
        _item.setButtonStyle(_cursor.getString(_cursorIndexOfButtonStyle));
        _item.setTimeout(_cursor.getInt(_cursorIndexOfTimeout));
        _item.setRepeat(_cursor.getInt(_cursorIndexOfRepeat));
        _item.setButtonColor(_cursor.getString(_cursorIndexOfButtonColor));
        _item.setTextColor(_cursor.getString(_cursorIndexOfTextColor));
        _item.setIconPath(_cursor.getString(_cursorIndexOfIconPath));
        _item.setTextOnOff(_cursor.getInt(_cursorIndexOfTextOnOff));
        _item.setColorOnOff(_cursor.getInt(_cursorIndexOfColorOnOff));
        _item.setMarginTop(_cursor.getInt(_cursorIndexOfMarginTop));
        _item.setMarginBottom(_cursor.getInt(_cursorIndexOfMarginBottom));
        _item.setMarginLeft(_cursor.getInt(_cursorIndexOfMarginLeft));
        _item.setMarginRight(_cursor.getInt(_cursorIndexOfMarginRight));
        _item.setFormat(_cursor.getInt(_cursorIndexOfFormat));
        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        final boolean _tmpIsScheduled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsScheduled);
        _tmpIsScheduled = _tmp_1 != 0;
        _item.setScheduled(_tmpIsScheduled);
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        final boolean _tmpIsAutomated;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAutomated);
        _tmpIsAutomated = _tmp_2 != 0;
        _item.setAutomated(_tmpIsAutomated);
        final boolean _tmpCheckWiFi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCheckWiFi);
        _tmpCheckWiFi = _tmp_3 != 0;
        _item.setCheckWiFi(_tmpCheckWiFi);
        _item.setTermination(_cursor.getInt(_cursorIndexOfTermination));
        final boolean _tmpMessageReadable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMessageReadable);
        _tmpMessageReadable = _tmp_4 != 0;
        _item.setMessageReadable(_tmpMessageReadable);
        final boolean _tmpBorderOn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBorderOn);
        _tmpBorderOn = _tmp_5 != 0;
        _item.setBorderOn(_tmpBorderOn);
        _item.setBorderColor(_cursor.getString(_cursorIndexOfBorderColor));
        _item.setNotificationDuration(_cursor.getInt(_cursorIndexOfNotificationDuration));
        final boolean _tmpShowLastReply;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowLastReply);
        _tmpShowLastReply = _tmp_6 != 0;
        _item.setShowLastReply(_tmpShowLastReply);
        _item.setLastReply(_cursor.getString(_cursorIndexOfLastReply));
        _item.setMarginMiddleLayer(_cursor.getInt(_cursorIndexOfMarginMiddleLayer));
        final boolean _tmpMessageDialog;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMessageDialog);
        _tmpMessageDialog = _tmp_7 != 0;
        _item.setMessageDialog(_tmpMessageDialog);
        final boolean _tmpMultiLine;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMultiLine);
        _tmpMultiLine = _tmp_8 != 0;
        _item.setMultiLine(_tmpMultiLine);
        _result.add(_item);
      }
      // Each element is a new Packet, so changing one does not touch the database until it is
      // written back through update.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the Packets whose id appears in packetIds. Ids with no row are skipped, an id listed
   * twice still yields its row once, and the result order is not tied to the array's order. A null
   * array throws NullPointerException at packetIds.length.
   */
  @Override
  public List<Packet> loadAllByIds(final int[] packetIds) {
    // The IN list depends on the array's length, so the SQL text is built at call time rather than
    // fixed in a string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM Packet WHERE id IN (");
    final int _inputSize = packetIds.length;
    // Writes one comma-separated placeholder per id. For example, three ids give SELECT * FROM
    // Packet WHERE id IN (?,?,?). An empty array writes no placeholder at all.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the IN list, so the argument count is just the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in array order to placeholders 1 to n. For example, {4, 9} binds 4 to
    // placeholder 1 and 9 to placeholder 2.
    for (int _item : packetIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // From here on the cursor handling matches getAll. Only the rows selected differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfAcknowledgement = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgement");
      final int _cursorIndexOfNotificationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStyle");
      final int _cursorIndexOfButtonStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStyle");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfTextOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "textOnOff");
      final int _cursorIndexOfColorOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "colorOnOff");
      final int _cursorIndexOfMarginTop = CursorUtil.getColumnIndexOrThrow(_cursor, "marginTop");
      final int _cursorIndexOfMarginBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "marginBottom");
      final int _cursorIndexOfMarginLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "marginLeft");
      final int _cursorIndexOfMarginRight = CursorUtil.getColumnIndexOrThrow(_cursor, "marginRight");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "isScheduled");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutomated");
      final int _cursorIndexOfCheckWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "checkWiFi");
      final int _cursorIndexOfTermination = CursorUtil.getColumnIndexOrThrow(_cursor, "termination");
      final int _cursorIndexOfMessageReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageReadable");
      final int _cursorIndexOfBorderOn = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOn");
      final int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
      final int _cursorIndexOfNotificationDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDuration");
      final int _cursorIndexOfShowLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "showLastReply");
      final int _cursorIndexOfLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReply");
      final int _cursorIndexOfMarginMiddleLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "marginMiddleLayer");
      final int _cursorIndexOfMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDialog");
      final int _cursorIndexOfMultiLine = CursorUtil.getColumnIndexOrThrow(_cursor, "multiLine");
      // Sized to the number of rows actually found, which can be fewer than packetIds.length.
      final List<Packet> _result = new ArrayList<Packet>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Packet _item_1;
        _item_1 = new Packet();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item_1.setIp(_cursor.getString(_cursorIndexOfIp));
        _item_1.setPort(_cursor.getInt(_cursorIndexOfPort));
        _item_1.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item_1.setProtocol(_cursor.getString(_cursorIndexOfProtocol));
        final boolean _tmpAcknowledgement;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledgement);
        _tmpAcknowledgement = _tmp != 0;
        _item_1.setAcknowledgement(_tmpAcknowledgement);
        _item_1.setNotificationStyle(_cursor.getInt(_cursorIndexOfNotificationStyle));
        _item_1.setButtonStyle(_cursor.getString(_cursorIndexOfButtonStyle));
        _item_1.setTimeout(_cursor.getInt(_cursorIndexOfTimeout));
        _item_1.setRepeat(_cursor.getInt(_cursorIndexOfRepeat));
        _item_1.setButtonColor(_cursor.getString(_cursorIndexOfButtonColor));
        _item_1.setTextColor(_cursor.getString(_cursorIndexOfTextColor));
        _item_1.setIconPath(_cursor.getString(_cursorIndexOfIconPath));
        _item_1.setTextOnOff(_cursor.getInt(_cursorIndexOfTextOnOff));
        _item_1.setColorOnOff(_cursor.getInt(_cursorIndexOfColorOnOff));
        _item_1.setMarginTop(_cursor.getInt(_cursorIndexOfMarginTop));
        _item_1.setMarginBottom(_cursor.getInt(_cursorIndexOfMarginBottom));
        _item_1.setMarginLeft(_cursor.getInt(_cursorIndexOfMarginLeft));
        _item_1.setMarginRight(_cursor.getInt(_cursorIndexOfMarginRight));
        _item_1.setFormat(_cursor.getInt(_cursorIndexOfFormat));
        _item_1.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        final boolean _tmpIsScheduled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsScheduled);
        _tmpIsScheduled = _tmp_1 != 0;
        _item_1.setScheduled(_tmpIsScheduled);
        _item_1.setTime(_cursor.getLong(_cursorIndexOfTime));
        final boolean _tmpIsAutomated;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAutomated);
        _tmpIsAutomated = _tmp_2 != 0;
        _item_1.setAutomated(_tmpIsAutomated);
        final boolean _tmpCheckWiFi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCheckWiFi);
        _tmpCheckWiFi = _tmp_3 != 0;
        _item_1.setCheckWiFi(_tmpCheckWiFi);
        _item_1.setTermination(_cursor.getInt(_cursorIndexOfTermination));
        final boolean _tmpMessageReadable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMessageReadable);
        _tmpMessageReadable = _tmp_4 != 0;
        _item_1.setMessageReadable(_tmpMessageReadable);
        final boolean _tmpBorderOn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBorderOn);
        _tmpBorderOn = _tmp_5 != 0;
        _item_1.setBorderOn(_tmpBorderOn);
        _item_1.setBorderColor(_cursor.getString(_cursorIndexOfBorderColor));
        _item_1.setNotificationDuration(_cursor.getInt(_cursorIndexOfNotificationDuration));
        final boolean _tmpShowLastReply;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowLastReply);
        _tmpShowLastReply = _tmp_6 != 0;
        _item_1.setShowLastReply(_tmpShowLastReply);
        _item_1.setLastReply(_cursor.getString(_cursorIndexOfLastReply));
        _item_1.setMarginMiddleLayer(_cursor.getInt(_cursorIndexOfMarginMiddleLayer));
        final boolean _tmpMessageDialog;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMessageDialog);
        _tmpMessageDialog = _tmp_7 != 0;
        _item_1.setMessageDialog(_tmpMessageDialog);
        final boolean _tmpMultiLine;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMultiLine);
        _tmpMultiLine = _tmp_8 != 0;
        _item_1.setMultiLine(_tmpMultiLine);
        _result.add(_item_1);
      }
      // Closing the cursor and releasing the query below happen even if building a Packet throws.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getAll, but the list comes back sorted by the position column, smallest first.
   */
  @Override
  public List<Packet> getAllOrdered() {
    // ORDER BY position ASC sorts by position. For example, rows with positions 2, 0 and 1 come
    // back as 0, 1, 2. Rows sharing a position have no defined order among themselves.
    final String _sql = "SELECT * FROM Packet ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfAcknowledgement = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgement");
      final int _cursorIndexOfNotificationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStyle");
      final int _cursorIndexOfButtonStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStyle");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfTextOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "textOnOff");
      final int _cursorIndexOfColorOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "colorOnOff");
      final int _cursorIndexOfMarginTop = CursorUtil.getColumnIndexOrThrow(_cursor, "marginTop");
      final int _cursorIndexOfMarginBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "marginBottom");
      final int _cursorIndexOfMarginLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "marginLeft");
      final int _cursorIndexOfMarginRight = CursorUtil.getColumnIndexOrThrow(_cursor, "marginRight");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "isScheduled");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutomated");
      final int _cursorIndexOfCheckWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "checkWiFi");
      final int _cursorIndexOfTermination = CursorUtil.getColumnIndexOrThrow(_cursor, "termination");
      final int _cursorIndexOfMessageReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "messageReadable");
      final int _cursorIndexOfBorderOn = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOn");
      final int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
      final int _cursorIndexOfNotificationDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDuration");
      final int _cursorIndexOfShowLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "showLastReply");
      final int _cursorIndexOfLastReply = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReply");
      final int _cursorIndexOfMarginMiddleLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "marginMiddleLayer");
      final int _cursorIndexOfMessageDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDialog");
      final int _cursorIndexOfMultiLine = CursorUtil.getColumnIndexOrThrow(_cursor, "multiLine");
      // The list keeps the cursor's sorted order, because rows are appended in the order they are
      // read.
      final List<Packet> _result = new ArrayList<Packet>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Packet _item;
        _item = new Packet();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setIp(_cursor.getString(_cursorIndexOfIp));
        _item.setPort(_cursor.getInt(_cursorIndexOfPort));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setProtocol(_cursor.getString(_cursorIndexOfProtocol));
        final boolean _tmpAcknowledgement;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledgement);
        _tmpAcknowledgement = _tmp != 0;
        _item.setAcknowledgement(_tmpAcknowledgement);
        _item.setNotificationStyle(_cursor.getInt(_cursorIndexOfNotificationStyle));
        _item.setButtonStyle(_cursor.getString(_cursorIndexOfButtonStyle));
        _item.setTimeout(_cursor.getInt(_cursorIndexOfTimeout));
        _item.setRepeat(_cursor.getInt(_cursorIndexOfRepeat));
        _item.setButtonColor(_cursor.getString(_cursorIndexOfButtonColor));
        _item.setTextColor(_cursor.getString(_cursorIndexOfTextColor));
        _item.setIconPath(_cursor.getString(_cursorIndexOfIconPath));
        _item.setTextOnOff(_cursor.getInt(_cursorIndexOfTextOnOff));
        _item.setColorOnOff(_cursor.getInt(_cursorIndexOfColorOnOff));
        _item.setMarginTop(_cursor.getInt(_cursorIndexOfMarginTop));
        _item.setMarginBottom(_cursor.getInt(_cursorIndexOfMarginBottom));
        _item.setMarginLeft(_cursor.getInt(_cursorIndexOfMarginLeft));
        _item.setMarginRight(_cursor.getInt(_cursorIndexOfMarginRight));
        _item.setFormat(_cursor.getInt(_cursorIndexOfFormat));
        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        final boolean _tmpIsScheduled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsScheduled);
        _tmpIsScheduled = _tmp_1 != 0;
        _item.setScheduled(_tmpIsScheduled);
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        final boolean _tmpIsAutomated;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAutomated);
        _tmpIsAutomated = _tmp_2 != 0;
        _item.setAutomated(_tmpIsAutomated);
        final boolean _tmpCheckWiFi;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCheckWiFi);
        _tmpCheckWiFi = _tmp_3 != 0;
        _item.setCheckWiFi(_tmpCheckWiFi);
        _item.setTermination(_cursor.getInt(_cursorIndexOfTermination));
        final boolean _tmpMessageReadable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMessageReadable);
        _tmpMessageReadable = _tmp_4 != 0;
        _item.setMessageReadable(_tmpMessageReadable);
        final boolean _tmpBorderOn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBorderOn);
        _tmpBorderOn = _tmp_5 != 0;
        _item.setBorderOn(_tmpBorderOn);
        _item.setBorderColor(_cursor.getString(_cursorIndexOfBorderColor));
        _item.setNotificationDuration(_cursor.getInt(_cursorIndexOfNotificationDuration));
        final boolean _tmpShowLastReply;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowLastReply);
        _tmpShowLastReply = _tmp_6 != 0;
        _item.setShowLastReply(_tmpShowLastReply);
        _item.setLastReply(_cursor.getString(_cursorIndexOfLastReply));
        _item.setMarginMiddleLayer(_cursor.getInt(_cursorIndexOfMarginMiddleLayer));
        final boolean _tmpMessageDialog;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMessageDialog);
        _tmpMessageDialog = _tmp_7 != 0;
        _item.setMessageDialog(_tmpMessageDialog);
        final boolean _tmpMultiLine;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMultiLine);
        _tmpMultiLine = _tmp_8 != 0;
        _item.setMultiLine(_tmpMultiLine);
        _result.add(_item);
      }
      // Returns the sorted list. It is empty when the table has no rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
