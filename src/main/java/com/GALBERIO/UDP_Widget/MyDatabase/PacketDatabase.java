package com.GALBERIO.UDP_Widget.MyDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.WidgetData;

/**
 * One database per process for the packets and the widget links. Activities and receivers query
 * it on the main thread.
 */
@Database(entities = {Packet.class, WidgetData.class}, version = 1, exportSchema = false)
public abstract class PacketDatabase extends RoomDatabase {

    private static volatile PacketDatabase INSTANCE;

    public abstract PacketDao packetDao();

    public abstract WidgetDao widgetDao();

    public static PacketDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (PacketDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PacketDatabase.class, "packet_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Closes the database and forgets it, so the next getDatabase opens the file again.
     */
    public static void closeAndNullify(Context context) {
        synchronized (PacketDatabase.class) {
            if (INSTANCE != null) {
                INSTANCE.close();
                INSTANCE = null;
            }
        }
    }
}
