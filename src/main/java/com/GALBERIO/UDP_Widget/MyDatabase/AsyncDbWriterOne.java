/*
 * Inserts one Packet on a background thread. Nothing is reported back, and a failed insert is not
 * passed to any caller.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.os.AsyncTask;

import com.GALBERIO.UDP_Widget.Packet;

public class AsyncDbWriterOne extends AsyncTask<Void, Void, String> {

    private PacketDao packetDao;
    private Packet packet;

    public AsyncDbWriterOne(PacketDao packetDao, Packet packet) {
        this.packetDao = packetDao;
        this.packet = packet;
    }

    @Override
    protected String doInBackground(Void... voids) {

        packetDao.insert(packet);

        return null;
    }
}
