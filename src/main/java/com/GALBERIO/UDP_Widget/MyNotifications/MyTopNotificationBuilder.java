/*
 * Creates the app's three notification channels and builds the Notification objects for each send
 * state, which MyTopNotification posts. The constructor must run before any builder method, since
 * it creates the channels, the manager and the stop PendingIntent that they use. Each builder
 * method fixes a channel, a progress bar, a colour and a vibration pattern. Waiting and
 * network-check use an indeterminate bar and a 2000 ms timeout, while sent, delivered and error
 * use a full bar and time out after notificationDuration.
 */
package com.GALBERIO.UDP_Widget.MyNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.GALBERIO.UDP_Widget.MyNetwork.SenderIntentService;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;

public class MyTopNotificationBuilder {
    NotificationManagerCompat notificationManagerCompat;
    /**
     * Milliseconds; used both as the timeout for finished states and by MyTopNotification for its
     * delayed cancel.
     */
    int notificationDuration;
    Context context;
    /**
     * Patterns follow the Android vibration format of alternating off and on durations in
     * milliseconds: {0} starts at once with no buzz, and {0, 100, 0} buzzes once for 100 ms.
     */
    long[] noVibration;
    long[] shortVibration;
    /**
     * Tapping a notification that carries this intent starts SenderIntentService with ACTION_STOP.
     */
    PendingIntent pendingStopIntent;

    public MyTopNotificationBuilder(Context context, int notificationDuration){
        this.context = context;
        this.notificationDuration = notificationDuration;
        //Which vibrations happen on which notification
        shortVibration = new long[] {0, 100, 0};
        noVibration = new long[] {0};

        // Channels are created before any notification can be posted, because on Android 8.0 and
        // later a notification for a channel that does not exist is not shown.
        createNotificationChannel();
        notificationManagerCompat = NotificationManagerCompat.from(context);
        Intent stopIntent = new Intent(context, SenderIntentService.class);
        stopIntent.setAction(Constants.ACTION_STOP);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code 0 and
        // intent, so each new builder gets a fresh one. FLAG_MUTABLE states the mutability that
        // Android 12 and later require to be given explicitly.
        pendingStopIntent = PendingIntent.getService(context,
                0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Only runs on Android 8.0 (API 26) and later, where channels exist; earlier releases use the
     * priority and vibrate values set on each notification instead. Once a channel exists, the
     * system keeps its importance, sound and vibration, so changing those settings here has no
     * effect on installs that already created the channel.
     */
    private void createNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notManager = context.getSystemService(NotificationManager.class);
            CharSequence name = "Packet Status: Sent";
            String description = "The packet has been sent.";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // channel1 carries in-progress and error states with high importance, no sound and the
            // empty vibration pattern.
            NotificationChannel channel = new NotificationChannel("channel1", name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            channel.enableVibration(true);
            channel.setVibrationPattern(noVibration);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notManager.createNotificationChannel(channel);

            name = "Packet Status: Delivered";
            description = "The packet has been delivered.";
            importance = NotificationManager.IMPORTANCE_HIGH;
            // channel2 carries sent and delivered states and buzzes once with shortVibration.
            channel = new NotificationChannel("channel2", name, importance);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setSound(null, null);
            channel.setVibrationPattern(shortVibration);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notManager.createNotificationChannel(channel);

            name = "Background";
            description = "Sending in the background.";
            // IMPORTANCE_NONE keeps this channel's notifications out of the shade.
            importance = NotificationManager.IMPORTANCE_NONE;
            channel = new NotificationChannel("channel3", name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            notManager.createNotificationChannel(channel);

        }
    }
    //Background Notification
    public Notification notifyInvisible(){
        // The bar is indeterminate, so the 50 out of 100 is not drawn, and tapping sends the stop
        // intent.
        final String CHANNEL = "channel3";
        final int MAX_PROGRESS = 100;
        final int CURRENT_PROGRESS = 50;

        final String TITLE = "Background Task Running";
        final String TEXT = "Tap to stop.";

        return new NotificationCompat.Builder(context, CHANNEL)
                .setProgress(MAX_PROGRESS, CURRENT_PROGRESS, true)
                .setContentTitle(TITLE)
                .setContentText(TEXT)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_send)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVibrate(noVibration)
                .setContentIntent(pendingStopIntent)
                .build();
    }
    //A packet has been sent
    public Notification notifySent(){
        // Full bar, a timeout after notificationDuration and a single short buzz; there is no
        // content intent, so tapping starts nothing.
        final String CHANNEL = "channel2";
        final int MAX_PROGRESS = 100;
        final int CURRENT_PROGRESS = 100;

        final String TITLE = "Packet Sent";

        return new NotificationCompat.Builder(context, CHANNEL)
                .setProgress(MAX_PROGRESS, CURRENT_PROGRESS, false)
                .setContentTitle(TITLE)
                .setTimeoutAfter(notificationDuration)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_send)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVibrate(shortVibration)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    Notification notifyCheckingConnection(){
        // Same look as notifyWaiting but with "Waiting..." text; on Android 8.0 and later both
        // disappear after 2000 ms unless replaced first.
        final String CHANNEL = "channel1";
        final int MAX_PROGRESS = 100;
        final int CURRENT_PROGRESS = 50;

        final String TITLE = "Requesting Network";
        final String TEXT = "Waiting...";

        return new NotificationCompat.Builder(context, CHANNEL)
                .setProgress(MAX_PROGRESS, CURRENT_PROGRESS, true)
                .setContentTitle(TITLE)
                .setContentText(TEXT)
                .setTimeoutAfter(2000)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_send)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVibrate(noVibration)
                .setContentIntent(pendingStopIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    Notification notifyWaiting(){
        // Shown while sending; tapping it sends the stop intent.
        final String CHANNEL = "channel1";
        final int MAX_PROGRESS = 100;
        final int CURRENT_PROGRESS = 50;

        final String TITLE = "Sending...";

        return new NotificationCompat.Builder(context, CHANNEL)
                .setProgress(MAX_PROGRESS, CURRENT_PROGRESS, true)
                .setContentTitle(TITLE)
                .setTimeoutAfter(2000)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_send)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVibrate(noVibration)
                .setContentIntent(pendingStopIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    Notification notifyDelivered(String response){
        final String CHANNEL = "channel2";
        final int MAX_PROGRESS = 100;
        final int CURRENT_PROGRESS = 100;

        final String TITLE = "Packet Delivered";
        // A response of OK gives the text Response: "OK"; the green colour and short buzz set
        // delivery apart from a plain send.
        final String TEXT = "Response: \"" + response + "\"";

        return new NotificationCompat.Builder(context, CHANNEL)
                .setProgress(MAX_PROGRESS, CURRENT_PROGRESS, false)
                .setContentTitle(TITLE)
                .setContentText(TEXT)
                .setTimeoutAfter(notificationDuration)
                .setColor(context.getResources().getColor(R.color.colorGreen))
                .setSmallIcon(R.drawable.ic_send)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVibrate(shortVibration)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    /**
     * Title and content come straight from the caller. The red colour marks failure, and tapping
     * sends the stop intent.
     */
    public Notification notifyError(final String title, final String content){
        final String CHANNEL = "channel1";
        final int MAX_PROGRESS = 100;
        final int CURRENT_PROGRESS = 100;

        final String TITLE = title;
        final String TEXT = content;

        return new NotificationCompat.Builder(context, CHANNEL)
                .setProgress(MAX_PROGRESS, CURRENT_PROGRESS, false)
                .setContentTitle(TITLE)
                .setContentText(TEXT)
                .setTimeoutAfter(notificationDuration)
                .setColor(context.getResources().getColor(R.color.colorRed))
                .setSmallIcon(R.drawable.ic_send)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVibrate(noVibration)
                .setContentIntent(pendingStopIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }
}
