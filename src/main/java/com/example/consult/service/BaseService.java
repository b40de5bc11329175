/*
 * Gives services a common base: getApplicationClient reaches the shared client through the
 * application object, cast to CustomApplication (a ClassCastException if the app is another type),
 * and onBind returns null so binders get nothing.
 */
package com.example.consult.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.example.consult.CustomApplication;
import com.example.consult.common.ApplicationClient;

public class BaseService extends Service {

    private CustomApplication getCustomApplication() {
        return (CustomApplication) getApplication();
    }

    protected ApplicationClient getApplicationClient() {
        return getCustomApplication().getApplicationClient();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
