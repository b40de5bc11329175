/*
 * Fetches banner data over HTTP through OkHttpClientManager, using a URL built from Const.BASE and
 * a fixed path. A RoleDialog stays on screen while the request runs and is dismissed on either
 * outcome. The raw response or error message is then handed to the caller's ResultListener.
 */
package com.ixbefen.kangxu.activity.data;

import android.content.Context;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.util.Const;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.RoleDialog;

public class InquiryData {

    public void getBannerData(Context context, final ResultListener listener) {
        String url = Const.BASE + "doctor/getjkxjscrolls/YOUR_API_TOKEN";
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        OkHttpClientManager.getInstance(context).getHttp(url, new NetResultCallback() {

            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                listener.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                RoleDialog.dismissDialog();
                listener.onFailed(message);
            }
        });
    }

    /**
     * Both callbacks receive raw strings, and any parsing is left to the listener.
     */
    public interface ResultListener {
        void onSuccess(String result);

        void onFailed(String result);
    }
}
