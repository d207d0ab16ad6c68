/*
 * Room data-access interface for the packets table. Room generates the implementation from these
 * annotations and SQL strings, and rows map to Packet entities keyed by uid.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.GALBERIO.UDP_Widget.Packet;

import java.util.List;

@Dao
public interface PacketDao {
    @Query("SELECT * FROM packets")
    List<Packet> getAll();

    /**
     * Ascending by packetNumber. getAll above has no ORDER BY, so its order is not defined.
     */
    @Query("SELECT * FROM packets ORDER BY packetNumber")
    List<Packet> getAllOrdered();

    /**
     * Ids with no row are simply absent from the result.
     */
    @Query("SELECT * FROM packets WHERE uid IN (:packetIds)")
    List<Packet> loadAllByIds(int[] packetIds);

    @Query("SELECT * FROM packets WHERE uid = :packetUid")
    Packet getById(int packetUid);

    @Insert
    void insertAll(List<Packet> packets);

    @Insert
    void insert(Packet packet);

    @Update
    void update(Packet packet);

    @Update
    void updateAll(Packet... packet);

    @Delete
    void delete(Packet packet);

    /**
     * Stores lastReply for the packet with this id. Returns the number of rows changed.
     */
    @Query("UPDATE packets SET lastReply = :lastReply WHERE uid LIKE :packetUid")
    int updateLastReply(long packetUid, String lastReply);

    @Query("DELETE FROM packets")
    public void deleteAll();
}
