/*
 * Stand-in for the XUI UI library (com.xuexiang.xui), which no package registry serves. Only the
 * members the app calls.
 */
package com.xuexiang.xui;

import android.app.Activity;

/** XUI's entry point. */
public class XUI {

    /**
     * XUI gives the activity its own theme here; the stand-in's widgets draw with framework
     * classes and need none, so the activity keeps its manifest theme.
     */
    public static void initTheme(Activity activity) {
    }
}
