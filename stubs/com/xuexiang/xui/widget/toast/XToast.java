/*
 * Stand-in for the XUI UI library (com.xuexiang.xui): its toasts, as framework Toasts.
 */
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class XToast {

    /** An error message toast; the caller shows it. */
    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
