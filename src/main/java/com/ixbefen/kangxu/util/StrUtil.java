package com.ixbefen.kangxu.util;

import android.content.Context;

import com.example.consult.util.MD5Util;

import java.util.regex.Pattern;

/**
 * String helpers: number parsing with a fallback, phone number check, screen width, and the
 * request stamp that every shop URL ends with.
 */
public class StrUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Parses text as a double; null, empty or malformed text gives the default. */
    public static double convertToDouble(String text, double defValue) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static float convertToFloat(String text, float defValue) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static int convertToInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** An 11-digit mainland mobile number starting with 13 to 19. */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static int GetWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The two path segments a request ends with: the time in milliseconds and the MD5 of it, so
     * the server can tell a stamped request from a replayed path.
     */
    public static String GetEncryption() {
        String time = String.valueOf(System.currentTimeMillis());
        return time + "/" + MD5Util.md5(time);
    }
}
