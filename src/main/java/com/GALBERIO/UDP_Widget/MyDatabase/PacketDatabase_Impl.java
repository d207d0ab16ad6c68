/*
 * Builds the SQLite file behind PacketDatabase. RoomOpenHelper calls the delegate to create the
 * Packet and WidgetData tables in a new file, and to hook up the invalidation tracker each time
 * the file opens. Each DAO is created lazily, once per database object, and uses this object's
 * open helper and transactions. clearAllTables empties both tables in one transaction.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The schema below is the one PacketDao_Impl and WidgetDao_Impl read and write. The identity hash
 * is stored in room_master_table, so a file with another schema is refused when opened.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PacketDatabase_Impl extends PacketDatabase {
  // Created on the first call of packetDao. It is volatile so that a thread which skips the lock
  // still sees a fully built DAO.
  private volatile PacketDao _packetDao;

  private volatile WidgetDao _widgetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version. The hash passed at the end is the same one written
    // into room_master_table during creation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Int and boolean fields are INTEGER NOT NULL, so they always hold a value, while TEXT
        // columns may be NULL. Because id is AUTOINCREMENT, a row inserted with id 0 gets a fresh
        // key, and keys of deleted rows are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Packet` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `ip` TEXT, `port` INTEGER NOT NULL, `message` TEXT, `protocol` TEXT, `acknowledgement` INTEGER NOT NULL, `notificationStyle` INTEGER NOT NULL, `buttonStyle` TEXT, `timeout` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `buttonColor` TEXT, `textColor` TEXT, `iconPath` TEXT, `textOnOff` INTEGER NOT NULL, `colorOnOff` INTEGER NOT NULL, `marginTop` INTEGER NOT NULL, `marginBottom` INTEGER NOT NULL, `marginLeft` INTEGER NOT NULL, `marginRight` INTEGER NOT NULL, `format` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isScheduled` INTEGER NOT NULL, `time` INTEGER NOT NULL, `isAutomated` INTEGER NOT NULL, `checkWiFi` INTEGER NOT NULL, `termination` INTEGER NOT NULL, `messageReadable` INTEGER NOT NULL, `borderOn` INTEGER NOT NULL, `borderColor` TEXT, `notificationDuration` INTEGER NOT NULL, `showLastReply` INTEGER NOT NULL, `lastReply` TEXT, `marginMiddleLayer` INTEGER NOT NULL, `messageDialog` INTEGER NOT NULL, `multiLine` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `packetId` INTEGER NOT NULL)");
        // The master table and its hash row are written in the same creation step, so a new file
        // already carries the identity that later opens compare against.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery("e96b3a1a3e8658356f11b920d73fd490"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Packet`");
        _db.execSQL("DROP TABLE IF EXISTS `WidgetData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The tracker needs this open connection before writes can be reported, so it is set up
        // again on every open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Returns a passing result without reading the tables' columns.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e96b3a1a3e8658356f11b920d73fd490");
    // The file name comes from the configuration, which getDatabase sets to packet_database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both table names are registered, so observers are told about writes to either table.
    return new InvalidationTracker(this, "Packet", "WidgetData");
  }

  @Override
  public void clearAllTables() {
    // Room's check returns quietly when main-thread queries are allowed, and getDatabase's builder
    // allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together. If either throws, endTransaction rolls back and neither
      // table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Packet`");
      _db.execSQL("DELETE FROM `WidgetData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public PacketDao packetDao() {
    // The null check runs once without the lock and again inside it, so concurrent first calls
    // still build only one DAO.
    if (_packetDao == null) {
      synchronized (this) {
        if (_packetDao == null) {
          _packetDao = new PacketDao_Impl(this);
        }
      }
    }
    return _packetDao;
  }

  @Override
  public WidgetDao widgetDao() {
    if (_widgetDao == null) {
      synchronized (this) {
        if (_widgetDao == null) {
          _widgetDao = new WidgetDao_Impl(this);
        }
      }
    }
    return _widgetDao;
  }
}
