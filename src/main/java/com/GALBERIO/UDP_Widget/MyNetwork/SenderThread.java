/*
 * Runs one send job for a Packet on a background thread. run() takes a wake lock and a Wi-Fi lock,
 * picks a notification object from the packet's style, optionally waits for Wi-Fi, sends, and then
 * releases the locks. The notification object is shared state that checkNetwork and sendPacket
 * both report through, so getNotificationGoing must run before them. sendPacket picks a UDP or TCP
 * sender by protocol and retries until one attempt completes or the packet's repeat count is used
 * up. The thread's interrupt flag is checked between attempts, and stopThread lets another thread
 * drop the locks early.
 */
package com.GALBERIO.UDP_Widget.MyNetwork;

import android.content.Context;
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
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.net.SocketTimeoutException;

@Deprecated
public class SenderThread implements Runnable {

    Packet packet;
    Context context;
    Handler handler;
    MyNotification myNotification;
    /**
     * Counts attempts made so far. It rises in the finally block, so a success, a timeout and an
     * error each count once.
     */
    private int repeatCount=0;
    private PowerManager.WakeLock wakeLock=null;
    private WifiManager.WifiLock wifiLock=null;
    private volatile boolean running=true; //TODO is this still relevant?


    public SenderThread(Context context, Packet packet){
        this.context = context;
        this.packet=packet;
        // new Handler() binds to the looper of the thread that calls the constructor.
        // WidgetClickReceiver builds this object inside onReceive, so the handler given to the
        // bottom-style notification posts to that thread, not to the worker thread.
        handler=new Handler();
    }

    @Override
    public void run() {

        // An interrupted sendPacket only returns, so control still reaches releaseLocks at the end
        // of run.
        this.acquireLocks();
        this.getNotificationGoing();
        this.checkNetwork();
        this.sendPacket();
        this.releaseLocks();
    }

    void acquireLocks(){
        //WakeLock
        PowerManager powerManager= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off.
        wakeLock=powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        // The timeout lets the wake lock lapse after five minutes even if releaseLocks is never
        // reached.
        wakeLock.acquire(5 * 60 * 1000L /*5 minutes*/);
        Logger.write("WakeLock acquired", context);

        //WifiLock
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // High-performance mode keeps the Wi-Fi radio fully active while the lock is held.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,"Udp/Tcp Widget");
        // This lock has no timeout, so only releaseLocks frees it.
        wifiLock.acquire();
        Logger.write("WiFiLock acquired", context);
    }

    private void getNotificationGoing(){
        // The builder is created for every style, but only the top style uses it.
        int notificationDuration=packet.getNotificationDuration();
        MyTopNotificationBuilder builder = new MyTopNotificationBuilder(context, notificationDuration);

        // Any style other than top or bottom gets an object with no output, so later notify calls
        // need no null check.
        switch(packet.getNotificationStyle()){
            case MyNotification.TOP_STYLE:
                myNotification=new MyTopNotification(builder);
                break;
            case MyNotification.BOTTOM_STYLE:
                myNotification=new MyBottomNotification(context,handler);
                break;
            default:
                myNotification=new MyEmptyNotification();
        }

        Logger.d("SenderIntentService: foreground started", context);
    }

    private void checkNetwork(){
        if(packet.isCheckWiFi()) { //check if on WiFi. If not try to get on WiFi
            if (!NetHelpers.isOnWiFi(context)) {
                myNotification.notifyCheckingConnection();

                NetHelpers.requestWiFi(context);

                // Waits at most 5 polls x 2 s = 10 s for Wi-Fi. Sending goes ahead whether or not
                // Wi-Fi came up, unless a stop interrupted the wait.
                for (int i = 0; i < 5; i++) {
                    // Ends early once Wi-Fi is present. If it already is on the first check, there
                    // is no wait at all.
                    if (!NetHelpers.isOnWiFi(context)) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // keeps the stop for sendPacket's check
                            Thread.currentThread().interrupt();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    private void sendPacket(){
        Sender sender = null;

        // This status is shown before the loop. Without acknowledgement, "sent" appears even if
        // every attempt later fails.
        if(packet.getAcknowledgement()){
            myNotification.notifyWaiting();
        }
        else {
            myNotification.notifySent();
        }

        //Set up connection parameters
        if(packet.getProtocol().equals("UDP")){
            sender=new UdpSender(packet);
        }else if (packet.getProtocol().equals("TCP")){
            sender=new TcpSender(packet);
        }

        //Begin the send-verify process for the set number of repeats
        while(repeatCount < packet.getRepeat()){

            // The interrupt can come from WidgetClickReceiver's stop action or from checkNetwork.
            // It is only seen between attempts; a send or verify already running is not cut short
            // here.
            if(Thread.currentThread().isInterrupted()){
                return;
            }

            Logger.write("packet: "+(repeatCount+1)+"/"+packet.getRepeat(), context);

            try {
                sender.send(context); //Send the packet

                Logger.write("Packet has been sent: "+packet.getTitle(), context); //Log packet send

                if (packet.getAcknowledgement()) {
                    //Wait for response. After timeout lapses, throw SocketTimeoutException
                    String response = sender.verify(packet.getMultiLine());

                    if(packet==null){
                        break;
                    }
                    myNotification.notifyDelivered(response);

                    // The reply is saved into the packet, written back through the DAO, and the
                    // packet's widgets are redrawn to show it.
                    if(packet.getShowLastReply()) {
                        packet.setLastReply(response);
                        PacketDatabase.getDatabase(context).packetDao().insert(packet);
                        packet.updateItsWidgets(context);
                    }

                    Logger.write("Response: "+response, context); //Log successful response
                }

                Logger.d("SenderIntentService: now going to break", context);
                // The first attempt that throws nothing ends the loop; the remaining repeats are
                // only for failures.
                break;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();

                if(repeatCount < packet.getRepeat()){
                    myNotification.notifyError("Timeout ","Attempt: "+(repeatCount+1)+"/"+packet.getRepeat());
                }

                Logger.write("Timeout: "+packet.getTitle(), context);
            } catch (Exception e) {
                e.printStackTrace();

                if(repeatCount < packet.getRepeat()){
                    myNotification.notifyError("Error: "+ e.toString(),"Attempt: "+(repeatCount+1)+"/"+packet.getRepeat());
                }

                Logger.write("Error: " + packet.getTitle() + ": " + e.toString(), context);
            } finally {

                Logger.d("SenderIntentService: finally called", context);
                // Incrementing here, and not in each catch, makes every path count the attempt
                // before the next loop test.
                repeatCount++;

                Logger.d("SenderIntentService: new repeatCount:"+repeatCount,context);

                //Close the socket before the next packet is attempted
                if(sender!=null) {
                    // Runs after every attempt, successful or not, so each send opens a fresh
                    // socket.
                    sender.closeSocket();
                    Logger.logIfDebug("socket closed");
                    Logger.d("SenderIntentService: socket closed",context);
                }
            }
            Logger.logIfDebug("after finally");
            Logger.d("SenderIntentService: after finally",context);
        }
    }

    /**
     * The isHeld checks let this run twice, from stopThread() and at the end of run(), without
     * releasing an unheld lock, which would throw. Synchronized, so the two can't both pass them.
     */
    synchronized void releaseLocks(){
        if(wakeLock!=null && wakeLock.isHeld()) {
            wakeLock.release();
            Logger.write("WakeLock released", context);
        }
        else{ Logger.write("WakeLock not active", context); }
        if(wifiLock!=null && wifiLock.isHeld()) {
            wifiLock.release();
            Logger.write("WiFiLock released", context);
        }
        else{ Logger.write("WiFiLock not active", context); }
    }

    /**
     * Frees both locks at once from the calling thread. Stopping the send loop itself depends on
     * the thread's interrupt flag.
     */
    public void stopThread(){
        this.releaseLocks();
        this.running=false;
    }
}
