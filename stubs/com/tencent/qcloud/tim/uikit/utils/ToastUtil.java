// Stand-in for Tencent's TUIKit (com.tencent.qcloud.tim.uikit.utils.ToastUtil): toasts on the
// running application's context.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Application;
import android.widget.Toast;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // This stub shows the toast on the calling thread, unlike TUIKit, which posts it to
            // the main thread.
            Toast.makeText(app, message, Toast.LENGTH_LONG).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
