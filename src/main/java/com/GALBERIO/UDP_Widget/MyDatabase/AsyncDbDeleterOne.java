/*
 * Deletes one Packet row through the DAO on a background thread. Nothing is reported back, and the
 * null result is ignored.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.os.AsyncTask;

import com.GALBERIO.UDP_Widget.Packet;

public class AsyncDbDeleterOne extends AsyncTask<Void, Void, String> {

    private PacketDao packetDao;
    private Packet packet;

    public AsyncDbDeleterOne(PacketDao packetDao, Packet packet) {
        this.packetDao = packetDao;
        this.packet = packet;
    }

    @Override
    protected String doInBackground(Void... voids) {

        packetDao.delete(packet);
        return null;
    }
}
