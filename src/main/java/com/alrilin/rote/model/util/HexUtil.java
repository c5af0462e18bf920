/*
 * Converts bytes to lowercase hexadecimal text, two digits per byte; Md5Util uses it to print
 * digests.
 */
package com.alrilin.rote.model.util;

import java.io.UnsupportedEncodingException;

public class HexUtil {
    private static final byte[] HEX_DIGITS = {
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
            (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',
            (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f'
    };

    public static String toHex(byte[] bytes) {
        final byte[] buf = new byte[bytes.length * 2];
        int bufIndex = 0;
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Masking before the shift removes the sign extension of negative bytes, so (byte)0xAB
            // gives indexes 10 and 11, "ab".
            buf[bufIndex++] = HEX_DIGITS[(b & 0xF0) >>> 4];
            buf[bufIndex++] = HEX_DIGITS[b & 0x0F];
        }
        String result;
        try {
            // Every digit is ASCII, so each byte decodes to one char; the empty string comes back
            // only if that charset is unavailable.
            result = new String(buf, "ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
