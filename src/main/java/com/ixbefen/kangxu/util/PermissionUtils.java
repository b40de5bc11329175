package com.ixbefen.kangxu.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixbefen.kangxu.callback.permissionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. A request whose permissions are all granted is answered at once through
 * permissionInterface.success; otherwise the missing ones are asked for and the answer comes to
 * the activity's onRequestPermissionsResult with the same request code.
 */
public class PermissionUtils {

    /**
     * When the user has turned the request down before, errer(code) tells the caller first (so it
     * can say why it needs them); the permissions are asked for again either way.
     */
    public static void checkPermission(Activity activity, View view, String[] permissions, int code,
                                       permissionInterface callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.success(code);
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (shouldShowPermissions(activity, ask)) {
            callback.errer(code);
        }
        ActivityCompat.requestPermissions(activity, ask, code);
    }

    /** True when the system would show the request again (the user refused it without "never ask"). */
    public static boolean shouldShowPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** True when every requested permission was granted (and there was at least one). */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
