/*
 * Shows each send-status event as a short Android toast, posting every toast through the handler
 * given by the caller so it runs on that handler's thread. Sent and delivered toasts appear 333 ms
 * after the call; waiting, network-check and error toasts are posted at once.
 */
package com.GALBERIO.UDP_Widget.MyNotifications;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class MyBottomNotification implements MyNotification {

    private Context context;
    private Handler handler;

    public MyBottomNotification(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void notifySent() {
        handler.postDelayed(() -> Toast.makeText(context, "Packet Sent", Toast.LENGTH_SHORT).show(), 333);
    }

    @Override
    public void notifyWaiting() {
        handler.post(() -> Toast.makeText(context, "Sending...", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void notifyCheckingConnection() {
        handler.post(() -> Toast.makeText(context, "Requesting Network...", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void notifyDelivered(final String response) {
        handler.postDelayed(() -> Toast.makeText(context, response, Toast.LENGTH_SHORT).show(), 333);
    }

    @Override
    public void notifyError(final String error, final String attempt) {
        // An error "Timeout" on attempt "2" reads "Timeout (2)".
        handler.post(() -> Toast.makeText(context, error + " (" + attempt + ")", Toast.LENGTH_SHORT).show());
    }
}
