/*
 * Shows send status as a single system notification, reusing one ID so each new state replaces the
 * one on screen. The NotificationManagerCompat and every Notification come from the builder, which
 * also created the channels. Waiting and network-check states stay until replaced or until the
 * builder's 2000 ms timeout. Sent, delivered and error states are also cancelled by a main-looper
 * callback after notificationDuration milliseconds.
 */
package com.GALBERIO.UDP_Widget.MyNotifications;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

public class MyTopNotification implements MyNotification{
    private MyTopNotificationBuilder myTopNotificationBuilder;
    private NotificationManagerCompat notificationManagerCompat;
    public static final int ID = 1;

    public MyTopNotification(final MyTopNotificationBuilder myTopNotificationBuilder){
        this.myTopNotificationBuilder = myTopNotificationBuilder;
        notificationManagerCompat = myTopNotificationBuilder.notificationManagerCompat;
    }

    @Override
    public void notifySent() {
        notificationManagerCompat.notify(ID, myTopNotificationBuilder.notifySent());
        // The delayed cancel targets the ID, so it removes whatever notification holds that ID
        // when it fires, including a newer one.
        new Handler(Looper.getMainLooper()).postDelayed(() -> notificationManagerCompat.cancel(ID), myTopNotificationBuilder.notificationDuration);
    }

    @Override
    public void notifyWaiting() {
        notificationManagerCompat.notify(ID, myTopNotificationBuilder.notifyWaiting());
    }

    @Override
    public void notifyCheckingConnection() {
        notificationManagerCompat.notify(ID, myTopNotificationBuilder.notifyCheckingConnection());
    }

    @Override
    public void notifyDelivered(String response) {
        notificationManagerCompat.notify(ID, myTopNotificationBuilder.notifyDelivered(response));
        new Handler(Looper.getMainLooper()).postDelayed(() -> notificationManagerCompat.cancel(ID), myTopNotificationBuilder.notificationDuration);
    }

    @Override
    public void notifyError(String title, String content) {
        notificationManagerCompat.notify(ID, myTopNotificationBuilder.notifyError(title, content));
        new Handler(Looper.getMainLooper()).postDelayed(() -> notificationManagerCompat.cancel(ID), myTopNotificationBuilder.notificationDuration);
    }
}
