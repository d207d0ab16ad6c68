/*
 * Turns a Packet's message into the bytes to send. Text is encoded with the platform default
 * charset and hex text is parsed into raw bytes; the termination bit flags then add CR, LF and NUL
 * bytes in that fixed order.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import com.GALBERIO.UDP_Widget.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteHelper {
    public static byte[] prepareBytes(Packet packet) throws IOException {
        String msg = packet.getMessage();
        byte[] bytes;
        if (packet.getFormat() != Packet.HEX_FORMAT) {
            bytes = msg.getBytes();
        }
        else {
            bytes = hexStringToByteArray(msg);
        }
        int termination = packet.getTermination();
        // Termination is a bit mask: 3 (CR|LF) appends 0x0D then 0x0A, and 7 adds a trailing 0
        // after those.
        if ((termination & CR) == CR) {
            bytes = append(bytes, (byte) 0x0D);
        }
        if ((termination & LF) == LF) {
            bytes = append(bytes, (byte) 0x0A);
        }
        if ((termination & NUL) == NUL) {
            bytes = append(bytes, (byte) 0);
        }
        return bytes;
    }
    /**
     * Returns a new array one byte longer; the input array is left unchanged.
     */
    public static byte[] append(byte[] restOfArrays, byte end) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(restOfArrays);
        baos.write(end);
        return baos.toByteArray();
    }
    public static final int CR  = 1;
    public static final int LF  = 2;
    public static final int NUL = 4;

    /**
     * Pairs digits into bytes, so it expects an even digit count after cleanup: "0x1F 0A" becomes
     * "1F0A", giving 0x1F (1 << 4 + 15 = 31) and 0x0A.
     */
    public static byte[] hexStringToByteArray(String str) {
        str = str.replaceAll("[^a-fA-F0-9]|0x|0X", ""); // remove non-hex characters and 0x prefixes
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i+1), 16));
        }
        return data;
    }
}
