/*
 * Turns a string (as UTF-8 bytes) or a byte array into the lowercase 32-character hex form of its
 * MD5 digest. Both public methods share encodeHex, and on any exception they log the error and
 * return "" instead of throwing.
 */
package com.example.consult.util;

import android.util.Log;

import java.security.MessageDigest;

/**
 * MD5加密工具类
 */
public class MD5Util {

    private static final String TAG = "MD5Util";
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * A null text throws a NullPointerException from getBytes, which is caught here, so the result
     * is "" rather than a crash.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            text = new String(encodeHex(digest.digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            text = "";
        }

        return text;
    }

    /**
     * Lowercase 32-character hex MD5 of the given bytes; any exception is logged and "" is
     * returned instead of being thrown.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            return new String(encodeHex(MessageDigest.getInstance("MD5").digest(buffer)));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    private static char[] encodeHex(byte[] bytes) {
        char[] chars = new char[32];

        // Writes two chars per byte, so it expects the 16-byte MD5 digest. For example, byte 0xAB
        // (-85) gives b >>> 4 & 15 = 10, which is 'a', and b & 15 = 11, which is 'b'. The & 15
        // removes the sign bits that int promotion adds.
        for(int i = 0; i < chars.length; i += 2) {
            byte b = bytes[i / 2];
            chars[i] = HEX_CHARS[b >>> 4 & 15];
            chars[i + 1] = HEX_CHARS[b & 15];
        }

        return chars;
    }
}
