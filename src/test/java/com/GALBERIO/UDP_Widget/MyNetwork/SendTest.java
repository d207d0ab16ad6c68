package com.GALBERIO.UDP_Widget.MyNetwork;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.freePort;
import static com.GALBERIO.UDP_Widget.TestSupport.runStartedServices;
import static com.GALBERIO.UDP_Widget.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.GALBERIO.UDP_Widget.AppWidget;
import com.GALBERIO.UDP_Widget.MyUI.Activities.ListScreenTest;
import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.MyUI.Activities.WidgetEditTextActivity;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;
import com.GALBERIO.UDP_Widget.TestSupport.UdpPeer;
import com.GALBERIO.UDP_Widget.WidgetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 3 and 18: a packet sent from the list reaches a real peer on 127.0.0.1, the reply is
 * waited for, notified and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

    /**
     * Shadow of the system NotificationManager, fetched anew for each test; every test that
     * expects a notification reads it at id 1.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Shared test state is reset before the notification shadow is fetched, so nothing from an
        // earlier test is seen.
        TestSupport.reset();
        notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Runs a blocking peer task on its own single-thread executor so the test thread can drive the
     * service meanwhile; callers read the Future with a timeout.
     */
    static <T> Future<T> async(Callable<T> peer) {
        return Executors.newSingleThreadExecutor().submit(peer);
    }

    /**
     * Sets the four fields each test varies and inserts the row, keeping anything the caller set
     * before. The same object is returned so a call can be chained straight into send(app()).
     */
    static Packet stored(Packet packet, int id, String protocol, int port, String message) {
        packet.setId(id);
        packet.setProtocol(protocol);
        packet.setPort(port);
        packet.setMessage(message);
        db().packetDao().insert(packet);
        return packet;
    }

    /**
     * Reads exactly count bytes, looping because InputStream.read may return fewer than asked; for
     * count 4, a first read of 2 bytes makes the next call ask for 2 more at offset 2.
     */
    static byte[] readFrom(Socket socket, int count) throws Exception {
        byte[] bytes = new byte[count];
        InputStream in = socket.getInputStream();
        for (int read = 0; read < count; ) {
            read += in.read(bytes, read, count - read);
        }
        return bytes;
    }

    @Test
    public void sendFromTheListPutsTheMessageOnTheWireAndStoresTheReply() throws Exception {
        int port = freePort();
        Packet packet = new Packet();
        packet.setTermination(3);
        packet.setAcknowledgement(true);
        packet.setShowLastReply(true);
        stored(packet, 1, "UDP", port, "héllo");
        AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        int widgetId = shadowOf(widgets).createWidget(AppWidget.class, R.layout.app_widget);
        WidgetData link = new WidgetData();
        link.setWidgetId(widgetId);
        link.setPacketId(1);
        db().widgetDao().insert(link);

        UdpPeer peer = new UdpPeer(port);
        // The peer answers the first datagram with "OK" and returns only its getLength() bytes,
        // because the receive buffer can be larger than the datagram.
        Future<byte[]> received = async(() -> {
            DatagramPacket datagram = peer.receive();
            peer.replyAndClose(datagram, "OK");
            return Arrays.copyOf(datagram.getData(), datagram.getLength());
        });
        MainActivity activity = ListScreenTest.start();
        ListScreenTest.row(activity, 0).findViewById(R.id.btnSend).performClick();
        // Clicking Send on the row queues exactly one service start; runStartedServices runs it
        // and returns how many it ran.
        assertEquals(1, runStartedServices());

        assertArrayEquals("héllo\r\n".getBytes(StandardCharsets.UTF_8), received.get(5, TimeUnit.SECONDS));
        // Acknowledgement is on, so the reply is stored on the packet row as well as shown.
        assertEquals("OK", db().packetDao().getById(1).getLastReply());
        Notification delivered = notifications.getNotification(1);
        assertEquals("Packet Delivered", delivered.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Response: \"OK\"", delivered.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("OK", ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widgetText)).getText().toString());
        // the top notification times out
        ShadowLooper.idleMainLooper(packet.getNotificationDuration(), TimeUnit.MILLISECONDS);
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void tcpSendsHexAndReadsOneLineOrAllUntilClosed() throws Exception {
        // The same exchange runs twice, with single-line and multi-line reading. Each round uses a
        // fresh ephemeral-port ServerSocket and its own packet id, 1 then 2, so the second insert
        // doesn't meet the first row.
        for (boolean multiLine : new boolean[]{false, true}) {
            try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                Packet packet = new Packet();
                packet.setFormat(Packet.HEX_FORMAT);
                packet.setTermination(6);
                packet.setAcknowledgement(true);
                packet.setMultiLine(multiLine);
                stored(packet, multiLine ? 2 : 1, "TCP", server.getLocalPort(), "0x48 0x69").send(app());
                Future<byte[]> received = async(() -> {
                    try (Socket socket = server.accept()) {
                        // The peer reads exactly the 4 sent bytes, then writes a reply with one
                        // newline in it; the socket closes when the task returns. Single-line
                        // reading stops at the newline, while multi-line reading keeps everything
                        // until the close.
                        byte[] bytes = readFrom(socket, 4);
                        OutputStream out = socket.getOutputStream();
                        out.write("pong\nsecond line".getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        return bytes;
                    }
                });
                runStartedServices();

                assertArrayEquals(new byte[]{0x48, 0x69, 0x0A, 0x00}, received.get(5, TimeUnit.SECONDS));
                assertEquals("Response: \"" + (multiLine ? "pong\nsecond line" : "pong") + "\"",
                        notifications.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
            }
        }
    }

    @Test
    public void noReplyTimesOutAndEveryAttemptIsMade() throws Exception {
        int port = freePort();
        Packet packet = new Packet();
        packet.setAcknowledgement(true);
        // A 150 ms timeout and 3 attempts keep the test short; the peer counts datagrams and never
        // replies.
        packet.setTimeout(150);
        packet.setRepeat(3);
        // The peer is bound after send() but before runStartedServices, which is when the three
        // datagrams go out.
        stored(packet, 1, "UDP", port, "ping").send(app());
        UdpPeer peer = new UdpPeer(port);
        Future<Integer> attempts = async(() -> {
            int count = 0;
            while (count < 3) {
                peer.receive();
                count++;
            }
            return count;
        });
        runStartedServices();

        assertEquals(3, (int) attempts.get(5, TimeUnit.SECONDS));
        Notification error = notifications.getNotification(1);
        // The title keeps its trailing space, and the text reports the last attempt, 3 of 3.
        assertEquals("Timeout ", error.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Attempt: 3/3", error.extras.getString(Notification.EXTRA_TEXT));
        peer.close();
    }

    @Test
    public void bottomStyleShowsToastsAndNoneShowsNothing() throws Exception {
        int port = freePort();
        UdpPeer peer = new UdpPeer(port);
        Packet bottom = new Packet();
        // Style 2 uses toasts in place of notifications; style 0, used below, shows neither.
        bottom.setNotificationStyle(2);
        stored(bottom, 1, "UDP", port, "a").send(app());
        runStartedServices();
        // Idling the main looper for a second lets the posted toasts be shown before they are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedToast("Sending..."));
        assertEquals("Packet Sent", ShadowToast.getTextOfLatestToast());
        assertNull(notifications.getNotification(1));

        // Cleared so that the count checked for style 0 starts at zero.
        ShadowToast.reset();
        Packet none = new Packet();
        none.setNotificationStyle(0);
        stored(none, 2, "UDP", port, "b").send(app());
        runStartedServices();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(notifications.getNotification(1));
        // Both datagrams wait in the peer's socket buffer, and receive returns the first, from the
        // style-2 packet.
        assertEquals("a", new String(peer.receive().getData(), 0, 1, StandardCharsets.UTF_8));
        peer.close();
    }

    @Test
    public void tapToStopEndsTheRetries() throws Exception {
        // Five attempts with the default timeout leave time to stop the service between attempts.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            Packet packet = new Packet();
            packet.setAcknowledgement(true);
            packet.setRepeat(5);
            stored(packet, 1, "TCP", server.getLocalPort(), "wait").send(app());
            // The service is built from the intent that send() queued, so the test holds the
            // controller and can deliver a second start command to the same instance.
            ServiceController<SenderIntentService> service = Robolectric.buildService(SenderIntentService.class,
                    shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
            // the peer takes the first attempt and stays silent until its timeout
            server.accept();
            // While it runs, the service's foreground notification carries the stop action as its
            // content intent.
            Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals("Tap to stop.", foreground.extras.getString(Notification.EXTRA_TEXT));

            Intent stop = shadowOf(foreground.contentIntent).getSavedIntent();
            // The stop intent is delivered as start id 2, and the test waits until the service
            // calls stopSelf with that id.
            service.withIntent(stop).startCommand(0, 2);
            waitFor(() -> shadowOf(service.get()).getStopSelfId() == 2);
            assertTrue(shadowOf(service.get()).isForegroundStopped());
            // Only the first of five attempts was made before the stop.
            assertEquals("Attempt: 1/5", notifications.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
            server.setSoTimeout(500);
            // A 500 ms accept timeout with no connection shows that no second attempt followed.
            assertNull(acceptOrNull(server));
        }
    }

    @Test
    public void twoSendsQueuedOnOneServiceBothGo() throws Exception {
        int port = freePort();
        UdpPeer peer = new UdpPeer(port);
        // Two sends queue two service starts, which are delivered to one service instance as start
        // ids 1 and 2.
        stored(new Packet(), 1, "UDP", port, "one").send(app());
        stored(new Packet(), 2, "UDP", port, "two").send(app());
        ServiceController<SenderIntentService> service = Robolectric.buildService(SenderIntentService.class,
                shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        // stopSelf with id 2 shows that the second command was handled too.
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 2);

        // The datagrams arrive in the order the packets were sent; 3 bytes are read from each.
        assertEquals("one", new String(peer.receive().getData(), 0, 3, StandardCharsets.UTF_8));
        assertEquals("two", new String(peer.receive().getData(), 0, 3, StandardCharsets.UTF_8));
        peer.close();
    }

    @Test
    public void aStopWhileTheWidgetsThreadWaitsForWiFiSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a packet with checkWiFi set makes the receiver's thread wait
        // rather than connect.
        shadowOf(cm).setActiveNetworkInfo(null);
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            Packet packet = new Packet();
            packet.setCheckWiFi(true);
            stored(packet, 1, "TCP", server.getLocalPort(), "late");
            // The receiver starts its sending thread in WidgetClickReceiver.thread, and the 300 ms
            // sleep lets that thread reach its wait before the stop action arrives.
            new WidgetClickReceiver().onReceive(app(), new Intent("ACTION_SENDER_THREAD").putExtra("packet", packet));
            Thread.sleep(300);
            new WidgetClickReceiver().onReceive(app(), new Intent("STOP_ACTION_SENDER_THREAD"));

            // The join waits at most 3 s; the thread must have ended and no connection may have
            // reached the server.
            WidgetClickReceiver.thread.join(3000);
            assertFalse(WidgetClickReceiver.thread.isAlive());
            server.setSoTimeout(500);
            assertNull(acceptOrNull(server));
        }
    }

    /**
     * Turns any failure, including the timeout that setSoTimeout causes, into null so a test can
     * assert that nothing connected.
     */
    static Socket acceptOrNull(ServerSocket server) {
        try {
            return server.accept();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void withMessageDialogTheMessageIsEditedFirst() throws Exception {
        int port = freePort();
        Packet packet = new Packet();
        packet.setMessageDialog(true);
        stored(packet, 1, "UDP", port, "draft");
        MainActivity activity = ListScreenTest.start();
        ListScreenTest.row(activity, 0).findViewById(R.id.btnSend).performClick();
        assertNull(shadowOf(app()).getNextStartedService());

        Intent popup = shadowOf(activity).getNextStartedActivity();
        WidgetEditTextActivity edit = Robolectric.buildActivity(WidgetEditTextActivity.class, popup).setup().get();
        // The popup shows the stored message in this field, and the text typed there is what gets
        // sent.
        TextView message = edit.findViewById(R.id.tietMarginMiddleLayer);
        assertEquals("draft", message.getText().toString());
        message.setText("final");
        UdpPeer peer = new UdpPeer(port);
        edit.findViewById(R.id.btnSend).performClick();
        // Sending from the popup finishes it and queues the service that runStartedServices then
        // runs.
        assertTrue(edit.isFinishing());
        runStartedServices();
        DatagramPacket datagram = peer.receive();
        // The datagram holds exactly "final", so a default Packet adds no terminator.
        assertEquals("final", new String(datagram.getData(), 0, datagram.getLength(), StandardCharsets.UTF_8));
        peer.close();
    }
}
