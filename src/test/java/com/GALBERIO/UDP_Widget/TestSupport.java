/*
 * Static helpers shared by the Robolectric tests. reset runs first in each test's setup: it drops
 * the cached database, clears the logger's level and reports an active, connected WiFi network.
 * runStartedServices drains the service intents the app queued and runs each SenderIntentService
 * until it stops itself, using waitFor, which idles the main looper between polls. UdpPeer binds
 * the destination port on loopback so a test can receive what the app sends and answer it.
 */
package com.GALBERIO.UDP_Widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyNetwork.SenderIntentService;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a fresh database, a device on WiFi, the host's part of starting the
 * sender service, and a UDP peer on 127.0.0.1.
 */
public final class TestSupport {

    /**
     * The application Robolectric built for the current test.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static PacketDatabase db() {
        return PacketDatabase.getDatabase(app());
    }

    /** The database instance outlives a test, its file doesn't: forget it, and the log level. */
    public static void reset() {
        PacketDatabase.closeAndNullify(app());
        Logger.setLogLevel(null);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts on a connected WiFi network, whatever an earlier test set.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Inserts a packet with only id, title and port set and returns that same object, which tests
     * then modify and pass to update.
     */
    public static Packet savePacket(int id, String title, int port) {
        Packet packet = new Packet();
        packet.setId(id);
        packet.setTitle(title);
        packet.setPort(port);
        db().packetDao().insert(packet);
        return packet;
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 s from the call; if the condition already holds, the loop never runs.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Fails the test, not just the loop, once the deadline passes.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // Runs queued main-thread work each round so callbacks posted from other threads can
            // change the condition; the 20 ms sleep gives those threads time.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Does the host's part of startForegroundService: runs each started sender to its end. */
    public static int runStartedServices() {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            ServiceController<SenderIntentService> controller =
                    Robolectric.buildService(SenderIntentService.class, intent).create().startCommand(0, 1);
            // The service's work ends with stopSelf, which the loop polls for before destroying
            // it.
            waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
            controller.destroy();
            count++;
        }
        // The number of services run, 0 when none was started.
        return count;
    }

    public static int freePort() throws Exception {
        // Port 0 lets the OS choose a free port. Closing the socket frees it again, so another
        // socket could take it before the test binds it.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * A UDP peer on 127.0.0.1. The app sends from and listens on the destination port itself, so
     * the peer answers from another socket after closing its own.
     */
    public static class UdpPeer {
        private DatagramSocket socket;

        public UdpPeer(int port) throws Exception {
            // Creating the socket unbound lets SO_REUSEADDR be set before bind, so the peer can
            // share the port with the app's own socket.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress("127.0.0.1", port));
            // receive throws SocketTimeoutException after 15 s instead of blocking forever.
            socket.setSoTimeout(15000);
        }

        public DatagramPacket receive() throws Exception {
            // A datagram longer than 512 bytes is cut to 512.
            DatagramPacket datagram = new DatagramPacket(new byte[512], 512);
            socket.receive(datagram);
            return datagram;
        }

        public void replyAndClose(DatagramPacket to, String reply) throws Exception {
            // Closed first, so only the app's socket holds the port when the reply arrives. The
            // reply goes to the address and port the received datagram came from.
            socket.close();
            try (DatagramSocket answer = new DatagramSocket()) {
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                answer.send(new DatagramPacket(bytes, bytes.length, to.getSocketAddress()));
            }
        }

        public void close() {
            socket.close();
        }
    }
}
