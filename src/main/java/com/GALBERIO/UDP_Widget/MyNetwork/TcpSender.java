/*
 * Sends a packet over TCP and reads the reply. Each send opens a new socket, connects with the
 * packet's timeout and writes the prepared bytes. verify reads the reply from that same socket,
 * and closeSocket closes it and clears partialResponse. Calls must go in the order send, verify,
 * closeSocket.
 */
package com.GALBERIO.UDP_Widget.MyNetwork;

import android.content.Context;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.ByteHelper;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Objects;

class TcpSender extends Sender {
    private Socket socket;
    private Packet packet;

    TcpSender(Packet packet){
        partialResponse="";
        this.packet=packet;
    }

    @Override
    public void send(Context context) throws Exception {
        socket = new Socket();
        socket.connect(
                new InetSocketAddress(packet.getIp(),
                        packet.getPort()),
                packet.getTimeout());
        // Reads in verify throw SocketTimeoutException after this many milliseconds. A value of 0
        // waits without limit, both here and in connect.
        socket.setSoTimeout(packet.getTimeout());

        OutputStream out = socket.getOutputStream();

        out.write(ByteHelper.prepareBytes(packet));

        out.flush();

        Logger.logIfDebug("TcpSender has finished send()");
    }

    @Override
    public String verify(boolean multiLine) throws Exception {
        StringBuilder sb= new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // Multi-line mode reads until the peer closes the stream. partialResponse is updated after
        // each char so it holds the text read so far if a timeout stops the read.
        if (multiLine) {
            int currentByte;
            // read() returns one decoded char, decoded with the platform default charset, not a
            // raw byte.
            while((currentByte=in.read())!=-1){
                sb.append((char)currentByte);
                partialResponse=sb.toString();
            }
        } else { //read a single line
            // At end of stream readLine() returns null, and the reply is then empty.
            sb.append(Objects.toString(in.readLine(), ""));
        }

        return sb.toString();
    }

    @Override
    public void closeSocket() {
        try {
            this.partialResponse="";
            if(!socket.isClosed()){ //TODO is this problematic? or maybe necessary?
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
