/*
 * Room entity for one row of the WidgetData table: a widget id paired with a packet id.
 */
package com.GALBERIO.UDP_Widget;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links one home-screen widget (widgetId) to the packet it sends (packetId).
 */
@Entity
public class WidgetData {

    /**
     * A value of 0 lets Room assign a new key on insert. Several rows may carry the same widgetId,
     * since that column is not a key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int widgetId;
    private int packetId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }
}
