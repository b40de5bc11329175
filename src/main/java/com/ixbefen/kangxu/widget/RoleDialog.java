package com.ixbefen.kangxu.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "loading" dialog the screens show while a request runs; dismissDialog closes it from
 * wherever the answer arrives.
 */
public class RoleDialog {

    private static ProgressDialog dialog;

    public static void show(Context context, int messageId, boolean cancelable) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageId));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the screen that showed it has already gone
            }
        }
        dialog = null;
    }
}
