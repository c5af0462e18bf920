/*
 * Computes MD5 digests as 32 lowercase hex characters through HexUtil; strings are hashed as their
 * UTF-8 bytes.
 */
package com.alrilin.rote.model.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Shared by all calls, which is why md5(byte[]) is synchronized.
     */
    private static MessageDigest digest;

    public static String md5(String data) {
        String result;
        try {
            // An encoding failure gives the empty string.
            result = md5(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Fetches a fresh instance each call and resets it before update; a missing algorithm gives an
     * empty string, not an exception.
     */
    public static synchronized String md5(byte[] data) {
        String result;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            result = HexUtil.toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
