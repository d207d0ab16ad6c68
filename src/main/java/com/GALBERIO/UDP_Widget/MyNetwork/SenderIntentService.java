package com.GALBERIO.UDP_Widget.MyNetwork;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyNotifications.MyBottomNotification;
import com.GALBERIO.UDP_Widget.MyNotifications.MyEmptyNotification;
import com.GALBERIO.UDP_Widget.MyNotifications.MyNotification;
import com.GALBERIO.UDP_Widget.MyNotifications.MyTopNotification;
import com.GALBERIO.UDP_Widget.MyNotifications.MyTopNotificationBuilder;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.net.SocketTimeoutException;

/**
 * onHandleIntent runs intents one at a time on a worker thread. onStartCommand runs on the main
 * thread, so ACTION_STOP is seen while a send is still in progress.
 */
public class SenderIntentService extends IntentService
{
    private PowerManager.WakeLock wakeLock = null;
    private WifiManager.WifiLock wifiLock = null;
    private Packet packet;

    /**
     * Set on the main thread and read by the worker loops in checkNetwork and sendPacket, so it is
     * volatile. Reset at the end of sendPacket.
     */
    private volatile boolean stopped = false; // for stopping from outside the thread - packet sender has a loop
    private int repeatCount = 0;

    // notification shown while sending, style depends on the packet
    private MyNotification myNotification;

    // passed to the bottom notification
    private final Handler handler = new Handler();

    public SenderIntentService()
    {
        super("SenderIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.d("SenderIntentService: OnStartCommand: startId: " + startId);

        // Handled here and not in the queue, because the worker may be busy with the current
        // intent for a long time.
        if (intent != null && intent.getAction() != null)
            if (intent.getAction().equals(Constants.ACTION_STOP))
            {
                Logger.write("Stopping background thread", getApplicationContext());

                stopped = true;

                stopForeground(true); // removes notification
                stopSelf();
            }

        // Queues the intent for onHandleIntent. A stop intent is queued too, but ignored there
        // because its action is not ACTION_START.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Order matters here. myNotification must exist before checkNetwork and sendPacket call it,
     * and the locks cover the WiFi wait as well as the send.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        Logger.d("SenderIntentService: onHandleIntent started", getApplicationContext());

        // only continue on a start action
        if (intent != null && intent.getAction() != null)
            if (intent.getAction().equals(Constants.ACTION_START))
            {
                Logger.d("SenderIntentService: ACTION_START", getApplicationContext());

                acquireLocks();

                // The extras must hold a Packet under EXTRA_PACKET, otherwise the worker thread
                // fails with a NullPointerException.
                packet = intent.getExtras().getParcelable(Constants.EXTRA_PACKET); // load packet from bundle

                Logger.d("SenderIntentService: packet loaded:" + packet.getTitle(), getApplicationContext());

                // start the foreground notification dependent on its preference
                getNotificationGoing();

                // connect to WiFi if it suits the packet
                checkNetwork();

                // send packet
                sendPacket();
            }
    }

    /**
     * Runs once the queue is drained or after stopSelf from ACTION_STOP. The locks are released
     * only here.
     */
    @Override
    public void onDestroy()
    {
        // release acquired locks

        Logger.d("SenderIntentService: onDestroy", getApplicationContext());

        // WakeLock
        if (wakeLock != null && wakeLock.isHeld())
        {
            // The isHeld check also covers a WakeLock whose 5 minute timeout has already expired.
            wakeLock.release();
            Logger.write("WakeLock released", getApplicationContext());
        } else Logger.write("WakeLock not active", getApplicationContext());

        // WiFiLock
        if (wifiLock != null && wifiLock.isHeld())
        {
            wifiLock.release();
            Logger.write("WiFiLock released", getApplicationContext());
        } else Logger.write("WiFiLock not active", getApplicationContext());

        super.onDestroy();
    }

    void acquireLocks()
    {
        // WakeLock
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created once per service instance and reused by later intents.
        if (wakeLock == null)
        {
            // PARTIAL_WAKE_LOCK only keeps CPU running
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "udptcpwidget:wakelocktag");

            // without reference counting a single release frees the lock
            wakeLock.setReferenceCounted(false);
        }
        // An already held lock is not re-acquired, so its timeout is not renewed for a new intent.
        if (wakeLock != null && !wakeLock.isHeld())
        {
            // give it maximum of 5 minutes to send and reply before it releases lock
            wakeLock.acquire(300000);

            Logger.write("WakeLock acquired", getApplicationContext());
        }

        // WiFiLock
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiLock == null)
        {
            // WIFI_MODE_FULL_HIGH_PERF keeps WiFi from turning off - more battery life used
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "udptcpwidget:wifilocktag");

            // without reference counting a single release frees the lock
            wifiLock.setReferenceCounted(false);
        }
        if (wifiLock != null && !wifiLock.isHeld())
        {
            // No timeout: it stays held until onDestroy.
            wifiLock.acquire();

            Logger.write("WiFiLock acquired", getApplicationContext());
        }
    }

    /*
     * Request WiFi from system if device is not on it
     */
    private void checkNetwork()
    {
        // request WiFi from system and wait if packet needs it
        if (packet.isCheckWiFi() && !NetHelpers.isOnWiFi(getApplicationContext()))
        {
            myNotification.notifyCheckingConnection();

            NetHelpers.requestWiFi(getApplicationContext());
            // Waits at most 5 x 2000 ms = 10 s, less if WiFi arrives or a stop is requested. An
            // interrupted sleep still counts as one round.
            int counter = 0;
            while (counter < 5 && !NetHelpers.isOnWiFi(getApplicationContext()) && !stopped) // if request not timed-out and not connected
            {
                try
                {
                    Thread.sleep(2000);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                counter++;
            }
        }

        // log info about wireless connection
        NetHelpers.logNetInfo(getApplicationContext());
    }

    private void getNotificationGoing()
    {
        // Built for every style, because startForeground needs its notification even when the
        // style is none.
        MyTopNotificationBuilder builder = new MyTopNotificationBuilder(getApplicationContext(), packet.getNotificationDuration());

        // any style other than top or bottom shows none
        switch (packet.getNotificationStyle())
        {
            case MyNotification.TOP_STYLE:
                myNotification = new MyTopNotification(builder);
                break;
            case MyNotification.BOTTOM_STYLE:
                myNotification = new MyBottomNotification(getApplicationContext(), handler);
                break;
            default:
                myNotification = new MyEmptyNotification();
                break;
        }

        // turn on foreground service with a fixed ID
        Notification notification = builder.notifyInvisible();
        // The fixed ID lets stopForeground(true) from ACTION_STOP remove this notification.
        startForeground(2, notification);

        Logger.d("SenderIntentService: foreground started", getApplicationContext());
    }

    private void sendPacket()
    {
        // show the waiting state in the notification
        myNotification.notifyWaiting();

        String response;
        Sender sender = null;

        if (packet.getProtocol().equals("UDP"))
        {
            sender = new UdpSender(packet);
        } else if (packet.getProtocol().equals("TCP"))
        {
            sender = new TcpSender(packet);
        }

        // try up to the number of times user specified, stop after the first success
        while (repeatCount < packet.getRepeat() && !stopped)
        {
            // Example: with repeat 3, if two attempts time out and the third succeeds, the log
            // shows 1/3, 2/3, 3/3 and repeatCount ends at 3.
            Logger.write("Next packet: " + (repeatCount + 1) + "/" + packet.getRepeat(), getApplicationContext());

            try
            {
                // send packet/message
                sender.send(getApplicationContext());

                Logger.write("Packet has been sent: " + packet.getTitle() + "\n" +
                        packet.getIp() + ":" + packet.getPort() + " " + packet.getProtocol() + " " + packet.getTimeout() +
                        "ms" + "\n" + packet.getMessage(), getApplicationContext());

                // init response
                response = "";

                // wait and verify or wait and finish
                if (packet.getAcknowledgement())
                {
                    // wait and verify
                    response = sender.verify(packet.getMultiLine());

                    // show in notification and, if needed, update widget
                    if (packet != null)
                    {
                        myNotification.notifyDelivered(response);

                        // update last reply if needed
                        if (packet.getShowLastReply())
                        {
                            // The reply is stored first so the widgets refreshed next can show it.
                            PacketDatabase.getDatabase(getApplicationContext()).packetDao().updateLastReply(packet.getId(), response);
                            packet.updateItsWidgets(getApplicationContext());
                        }

                        Logger.write("Response: " + response, getApplicationContext());
                    } else break;
                } else
                {
                    // no acknowledgement expected
                    myNotification.notifySent();
                }

                Logger.d("SenderIntentService: now going to break", getApplicationContext());
                // Any attempt that doesn't throw ends the loop, whatever the response says.
                break;
            }
            catch (SocketTimeoutException e)
            {
                // Must stay ahead of the Exception catch, because SocketTimeoutException is a
                // subclass and would otherwise be swallowed there.
                e.printStackTrace();

                // notify timeout
                myNotification.notifyError("Timeout ", "Attempt: " + (repeatCount + 1) + "/" + packet.getRepeat());
                Logger.write(packet.getTitle() + " : " + e.toString(), getApplicationContext());

                // notify partial responses if received any
                if (sender != null)
                {
                    // A partial reply is still shown, even though the attempt counts as failed.
                    if (!sender.partialResponse.isEmpty())
                    {
                        // show it to user
                        myNotification.notifyDelivered(sender.partialResponse);

                        Logger.write("Response before timeout:\n" + sender.partialResponse, getApplicationContext());
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();

                // notify error
                myNotification.notifyError("Error: " + e.toString(), "Attempt: " + (repeatCount + 1) + "/" + packet.getRepeat());
                Logger.write(packet.getTitle() + ": " + e.toString(), getApplicationContext());
            }
            finally
            {
                Logger.d("SenderIntentService: finally called", getApplicationContext());

                // The finally block also runs on the break path, so successful attempts are
                // counted and closed too.
                repeatCount++; // increment counter
                Logger.d("SenderIntentService: new repeatCount:" + repeatCount, getApplicationContext());

                // close socket
                if (sender != null)
                {
                    // Closed after every attempt, so each send has to open its socket again.
                    sender.closeSocket();

                    Logger.logIfDebug("socket closed");
                    Logger.d("SenderIntentService: socket closed", getApplicationContext());
                }
            }

            Logger.logIfDebug("after finally");
            Logger.d("SenderIntentService: after finally", getApplicationContext());
        }

        Logger.d("after while loop");

        // reset so the next handled intent isn't stopped and gets all its attempts
        stopped = false;
        repeatCount = 0;
    }
}
