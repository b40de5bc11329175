/*
 * Lists the current user's recharge records and opens one in RechargeDetailActivity when tapped.
 * onCreate wires the list in init, then load posts the stored user's custom_id to the
 * recharge-list endpoint. The response goes to ondata, which uses Gson to parse it into a
 * ResponBean carrying a List<RechargeModel>. A non-empty list reaches initList, which stores it in
 * listData and attaches a new adapter. Every failure path calls onNull(false) and shows the same
 * error tip.
 */
package com.ixbefen.kangxu.activity.account;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.RechargeListAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.RechargeModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.FormBody;

public class RechargeListActivity extends BaseActivity {
    private ListView list_view;
    private RechargeListAdapter adapter;
    private List<RechargeModel> listData;

    @RequiresApi(api = 21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargelist);
        setLeft(0, R.mipmap.ic_exit_s);
        setStatusBarColor();
        setTitleText("充值明细");
        // init must run before load, because the response path ends in initList, which needs
        // list_view to be set.
        init();
        load();
    }

    @RequiresApi(api = 21)
    public void init() {
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // listData is the same list the adapter shows, so a row position indexes it
                // directly. The record goes to the detail screen as the serializable extra "data",
                // the key RechargeDetailActivity reads.
                bundle.putSerializable("data", (Serializable) listData.get(position));
                jumpNewActivity(RechargeDetailActivity.class, bundle);
            }
        });
        TextView tv = (TextView) findViewById(R.id.tx_title_center);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setLetterSpacing(0.06f);
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    public void load() {
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .build();
        // The request URL is the endpoint constant with the result of StrUtil.GetEncryption()
        // appended. Both callback outcomes are routed to methods of this activity.
        OkHttpClientManager.getInstance(context).postAsynHttp(Const.RECHARGELIST + StrUtil.GetEncryption(), formBody, new NetResultCallback() {
            @Override
            public void onResult(String string) {
                ondata(string);
            }

            @Override
            public void onError(String error) {
                onErrorin(error);
            }
        });
    }

    public void initList(List<RechargeModel> list) {
        // Each successful load replaces the stored list and builds a new adapter rather than
        // updating the old one.
        listData = list;
        adapter = new RechargeListAdapter(this, listData);
        list_view.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
    }

    public void ondata(String res) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // RechargeModel elements instead of generic maps.
            Type type = new TypeToken<ResponBean<List<RechargeModel>>>() {
            }.getType();
            // data is held as a raw ResponBean, so the message has to be cast back to a List
            // below.
            ResponBean data = gson.fromJson(res, type);
            if (data.isSuccess()) {
                // A null or empty message counts as no records: onNull(false) runs and the list
                // shown before stays as it was.
                if (data.getData().getMessage() != null && ((List) data.getData().getMessage()).size() > 0) {
                    initList((List<RechargeModel>) data.getData().getMessage());
                    onNull(true);
                } else {
                    onNull(false);
                }
            } else {
                onNull(false);
                tip("接口异常");
            }
        } catch (Exception e) {
            onNull(false);
            tip("接口异常");
            e.printStackTrace();
        }
    }

    /**
     * Network errors are handled the same way as a failed response. The error text itself is not
     * shown.
     */
    public void onErrorin(String e) {
        onNull(false);
        tip("接口异常");
    }

    public void onNull(boolean isOnNull) {
    }
}
