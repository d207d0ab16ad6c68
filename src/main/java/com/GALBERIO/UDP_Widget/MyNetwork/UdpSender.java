/*
 * Sends a packet as one UDP datagram and waits for a single datagram in reply. send makes a new
 * socket each time, sets its timeout and sends the prepared bytes. verify blocks on that socket
 * for one reply and closes it; closeSocket closes it if it is still open.
 */
package com.GALBERIO.UDP_Widget.MyNetwork;

import android.content.Context;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.ByteHelper;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

class UdpSender extends Sender {

    private final Packet packet;
    private DatagramSocket socket;
    private DatagramPacket dp;

    /**
     * Replies longer than 256 bytes are cut to the buffer size. The receive packet is reused for
     * every verify call on this sender.
     */
    private final byte[] receiveBuffer = new byte[256];
    private final DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);

    UdpSender(Packet packet) {
        partialResponse = "";
        this.packet
                = packet;
    }


    @Override
    public void send(Context context) throws Exception {
            // Passing null makes the socket unbound, so reuse-address can be set before any bind.
            this.socket = new DatagramSocket(null);
            Logger.write("new DatagramSocket created", context);
            this.socket.setReuseAddress(true);
            Logger.write("ReuseAddress is enabled", context);
            // From port 1024 up, the local port is bound to the same number as the destination
            // port. Below 1024 the socket stays unbound, and sending binds it to a port the system
            // picks.
            if (packet.getPort() >= 1024) {
                this.socket.bind(new InetSocketAddress(packet.getPort()));
                Logger.write("socket bound", context);
            }
            byte[] bytes = ByteHelper.prepareBytes(packet);
            Logger.write("bytes prepared", context);
            InetAddress address = InetAddress.getByName(packet.getIp());
            Logger.write("InetAddress determined", context);
            this.dp = new DatagramPacket(bytes, bytes.length, address, packet.getPort());
            Logger.write("new datagram packet created", context);
            // The timeout governs receive in verify. A value of 0 blocks without limit.
            this.socket.setSoTimeout(packet.getTimeout()); //TODO test for 0 value
            Logger.write("timeout set", context);
            this.socket.send(dp);
            Logger.write("packet sent", context);
            Logger.logIfDebug("UdpSender has finished send()");
    }

    @Override
    public String verify(boolean multiLine) throws Exception {
        // Blocks until a datagram arrives or the timeout throws SocketTimeoutException, which
        // SenderThread reports as a timeout.
        this.socket.receive(receivePacket);
        this.socket.close();
        // Only the received length is decoded, using the platform default charset.
        String message = new String(receivePacket.getData(), 0, receivePacket.getLength());
        Logger.logIfDebug(message);
        return message;
    }

    @Override
    public void closeSocket() {
        try {
            partialResponse="";
            if(!socket.isClosed()) { //TODO is this needed?
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
