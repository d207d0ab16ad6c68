/*
 * Updates one Packet row, matched by primary key, on a background thread. Nothing is reported
 * back, and the null result is ignored.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.os.AsyncTask;

import com.GALBERIO.UDP_Widget.Packet;

public class AsyncDbUpdaterOne extends AsyncTask<Void, Void, String> {

    private PacketDao packetDao;
    private Packet packet;

    public AsyncDbUpdaterOne(PacketDao packetDao, Packet packet) {
        this.packetDao = packetDao;
        this.packet = packet;
    }

    @Override
    protected String doInBackground(Void... voids) {

        packetDao.update(packet);
        return null;
    }
}
