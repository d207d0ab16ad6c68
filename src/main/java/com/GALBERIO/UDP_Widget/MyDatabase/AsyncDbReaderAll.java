/*
 * Loads every packet on a background thread and hands the list to the AsyncResponseAll callback in
 * onPostExecute. AsyncTask runs that method on the main thread, so the callback may touch views.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.os.AsyncTask;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.util.List;

public class AsyncDbReaderAll extends AsyncTask<Void, Void, List<Packet>> {

    private PacketDao packetDao;
    private AsyncResponseAll asyncResponseAll;

    public AsyncDbReaderAll(AsyncResponseAll asyncResponseAll, PacketDao packetDao) {
        this.packetDao = packetDao;
        this.asyncResponseAll = asyncResponseAll;
    }

    @Override
    protected List<Packet> doInBackground(Void... voids) {

        final List<Packet> packets = packetDao.getAll();

        Logger.logIfDebug("AsyncDbReaderAll doInBackground packets.size(): " + packets.size());

        return packets;
    }

    @Override
    protected void onPostExecute(List<Packet> result) {
        super.onPostExecute(result);

        asyncResponseAll.onAsyncFinishedGettingAll(result);
    }

    /**
     * Implemented by whoever starts the task. It receives the full list, which Room returns empty,
     * not null, when the table has no rows.
     */
    public interface AsyncResponseAll {
        void onAsyncFinishedGettingAll(List<Packet> packets);
    }
}
