package com.ixbefen.kangxu.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of the login screens, with a message given as text.
 */
public class LoadingCustom {

    private static ProgressDialog dialog;

    public static void showprogress(Context context, String message, boolean cancelable) {
        dismissprogress();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissprogress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
