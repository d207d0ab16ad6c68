/*
 * Reads one packet by id in the background and passes it, together with the context, to
 * AsyncResponseOne on the main thread.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.content.Context;
import android.os.AsyncTask;

import com.GALBERIO.UDP_Widget.Packet;

import java.lang.ref.WeakReference;

public class AsyncDbReaderOne extends AsyncTask<Void, Void, Packet> {

    private PacketDao packetDao;
    private AsyncResponseOne asyncResponseOne;

    private int id;
    /**
     * Held weakly so a pending read does not keep an Activity alive. As a result, get() can hand
     * null to the callback once the context has been collected.
     */
    WeakReference<Context> contextWeakReference;

    public AsyncDbReaderOne(AsyncResponseOne asyncResponseOne, PacketDao packetDao, int id, Context context) {
        this.packetDao = packetDao;
        this.asyncResponseOne = asyncResponseOne;
        this.id = id;
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    protected Packet doInBackground(Void... voids) {
        // Null when no row has this uid; the callback must handle that.
        return packetDao.getById(id);
    }

    @Override
    protected void onPostExecute(Packet result) {
        super.onPostExecute(result);

        asyncResponseOne.onAsyncFinishedGettingOne(result, contextWeakReference.get());
    }

    public interface AsyncResponseOne {
        void onAsyncFinishedGettingOne(Packet packet, Context context);
    }
}
