package com.ixbefen.kangxu.util;

import android.os.Build;

/**
 * MIUI (Xiaomi) devices crop pictures into a file Uri instead of returning the bitmap: the
 * photo screens ask here which way to go.
 */
public class MIUIUtils {

    public static boolean getSystem() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
