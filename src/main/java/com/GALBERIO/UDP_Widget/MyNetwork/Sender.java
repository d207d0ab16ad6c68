/*
 * Base for protocol senders, which send a packet, optionally verify a reply, then close the
 * socket.
 */
package com.GALBERIO.UDP_Widget.MyNetwork;

import android.content.Context;

abstract class Sender
{
    // partial response received before a timeout
    String partialResponse = "";

    abstract void send(Context c) throws Exception;

    abstract String verify(boolean beautify) throws Exception;

    abstract void closeSocket();
}
