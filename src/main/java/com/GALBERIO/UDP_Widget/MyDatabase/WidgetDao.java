/*
 * Declares the queries and writes on the WidgetData table. Room supplies the implementation that
 * PacketDatabase_Impl returns from widgetDao.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.GALBERIO.UDP_Widget.WidgetData;

import java.util.List;

/**
 * Room access to the widget-to-packet links.
 */
@Dao
public interface WidgetDao {
    @Query("SELECT * FROM WidgetData")
    List<WidgetData> getAll();

    @Query("SELECT * FROM WidgetData ORDER BY id ASC")
    List<WidgetData> getAllOrdered();

    /**
     * Matches the row key id, not widgetId.
     */
    @Query("SELECT * FROM WidgetData WHERE id IN (:widgetIds)")
    List<WidgetData> loadAllByIds(int[] widgetIds);

    /**
     * Returns null when no row matches.
     */
    @Query("select * from WidgetData where id = :id")
    WidgetData getById(int id);

    /**
     * Returns null when no row matches. When several rows share the widgetId, a single one of them
     * is returned.
     */
    @Query("select * from WidgetData where widgetId = :widgetId")
    WidgetData getByWidgetId(int widgetId);

    /**
     * Returns an empty list when no widget is linked to the packet.
     */
    @Query("select * from WidgetData where packetId = :packetId")
    List<WidgetData> getByPacketId(int packetId);

    /**
     * With REPLACE, a row whose id is already in use is overwritten, and an id of 0 receives a new
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<WidgetData> widgetDataList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WidgetData widgetData);

    /**
     * Matches rows by id; a row that is not stored is left unchanged.
     */
    @Update
    void update(WidgetData widgetData);

    @Update
    void updateAll(WidgetData... widgetData);

    @Delete
    void delete(WidgetData widgetData);

    /**
     * Removes every row carrying this widgetId, duplicates included.
     */
    @Query("DELETE FROM WidgetData WHERE widgetId = :widgetId")
    void deleteByWidgetId(int widgetId);

    @Query("DELETE FROM WidgetData")
    void deleteAll();
}
