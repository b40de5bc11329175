/*
 * Shows a dialog naming the newer version and, when the user accepts, queues the package URL with
 * the system download manager, which saves it into the public Downloads folder and notifies when
 * done. The three constructor values never change and are read only when the dialog or button
 * runs.
 */
package com.ixbefen.kangxu.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

/**
 * Offers a newer app version (found by the GETVERSION check) and downloads its package.
 */
public class UpdateManger {

    private final Context context;
    private final String versionName;
    private final String versionUrl;

    public UpdateManger(Context context, String versionName, String versionUrl) {
        this.context = context;
        this.versionName = versionName;
        this.versionUrl = versionUrl;
    }

    /** Asks the user; "立即更新" hands the package to the system's download manager. */
    public void checkUpdateInfo() {
        // Showing a dialog needs a context tied to a window, such as an Activity; "以后再说" has no
        // listener and only dismisses.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage("是否下载并安装新版本？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        // The file name takes the version name, so version 2.1 gives kangxu-2.1.apk; enqueue
        // returns at once while the system downloads.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl))
                .setTitle("kangxu " + versionName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kangxu-" + versionName + ".apk");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
