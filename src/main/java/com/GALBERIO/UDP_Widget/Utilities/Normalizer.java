/*
 * Strips every non-hex character plus any 0x or 0X pair, so "0x1A:ff" becomes "1Aff".
 */
package com.GALBERIO.UDP_Widget.Utilities;

public class Normalizer {

    public static String normalizeHexString(String s){
        return s.replaceAll("[^a-fA-F0-9]|0x|0X", "");
    }

}
