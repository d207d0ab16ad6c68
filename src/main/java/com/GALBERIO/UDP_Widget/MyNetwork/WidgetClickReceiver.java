/*
 * Receives widget clicks and starts or stops a send. getPendingIntent builds the click broadcast
 * with the packet attached. onReceive starts a new thread that runs SenderThread for the send
 * action and interrupts the stored thread for the stop action. Only the most recently started
 * thread is kept, in a static field.
 */
package com.GALBERIO.UDP_Widget.MyNetwork;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

@Deprecated
public class WidgetClickReceiver extends BroadcastReceiver {

    /**
     * Holds only the last thread started. A new click replaces the reference and does not stop the
     * earlier thread.
     */
    static Thread thread;

    public static PendingIntent getPendingIntent(Context context, Packet packet) {

        Logger.logIfDebug("pending intent");

        Intent i = new Intent(context, WidgetClickReceiver.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("ACTION_SENDER_THREAD");
        i.putExtra(Constants.EXTRA_PACKET, packet);
        // Using the packet id as request code gives each packet its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        return PendingIntent.getBroadcast(context, packet.getId(), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.logIfDebug("widget onReceive");

        if(intent.getAction()!=null && intent.getAction().equals("ACTION_SENDER_THREAD")){

            Logger.logIfDebug("widget onReceive ACTION_SENDER_THREAD");

            try {
                // Missing extras or a bad parcel throw here and end up in the catch, which shows
                // the toast.
                Packet packet = intent.getExtras().getParcelable(Constants.EXTRA_PACKET);
                Logger.write("Widget button clicked: "+packet.getTitle(), context);
                Runnable runnable = new SenderThread(context, packet);
                Logger.d(String.valueOf(thread==null));
                thread = new Thread(runnable);

                // onReceive returns right after the start, and the send runs on the new thread.
                thread.start();
                Logger.d("thread start");
                Logger.d("thread join");
                Logger.d("thread finished");
            }catch(Exception e){
                Toast.makeText(context, "Widget Sending Error - Try starting the app and refresh the widgets.", Toast.LENGTH_SHORT).show();
            }
        }else if(intent.getAction()!=null && intent.getAction().equals("STOP_ACTION_SENDER_THREAD")){
            Logger.d("STOP_ACTION_SENDER_THREAD");
            Logger.d(String.valueOf(thread==null));
            if (thread!=null) {
                // Interrupts only a thread that is still running and not yet interrupted.
                // SenderThread sees the flag before its next attempt.
                if(thread.isAlive() && !thread.isInterrupted()) {
                    thread.interrupt();
                }
            }

        }

    }

}
