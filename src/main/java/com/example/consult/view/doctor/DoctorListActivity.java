/*
 * Lets a patient start a remote consultation, either by picking a doctor from a fetched list or,
 * when the launching intent carries SKU codes, by going straight to a drug-specific consultation.
 * Patient details and the strategy come in as intent extras in initData, which starts one of two
 * background flows. In the list flow, getDrugConsultTask loads and sorts the doctors, and a click
 * on an available doctor runs getConsultTask. In the SKU flow, getDrugConsultTaskNew first
 * resolves the drug list and then runs the same login, chain-info and call-info steps. Both end in
 * startConsult, which builds its payload from fields filled by earlier steps: chainId, storeId and
 * saleFlag from getChainInfo, drugList from getDrugList and orderId from onResume.
 */
package com.example.consult.view.doctor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.consult.R;
import com.example.consult.adapter.DoctorListAdapter;
import com.example.consult.common.CodeEnum;
import com.example.consult.model.Data;
import com.example.consult.model.DoctorModel;
import com.example.consult.model.DoctorModelBase;
import com.example.consult.model.DrugSkuListModel;
import com.example.consult.model.DrugsBase;
import com.example.consult.model.DrugsResponModel;
import com.example.consult.model.ResponBeanConsult;
import com.example.consult.model.WxCust;
import com.example.consult.model.WxDrug;
import com.example.consult.service.ConsultService;
import com.example.consult.view.BaseActivity;
import com.example.consult.view.consult.ConsultActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class DoctorListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DoctorListAdapter adapter;
    /**
     * Set only when the doctor list loads with the success key; click positions index into it, so
     * it must stay in the same order as the adapter's data.
     */
    private List<DoctorModelBase> doctorDataList;
    /**
     * Cleared in each consult task's onPostExecute.
     */
    private AsyncTask drugConsultTask;
    private PopupWindow mPopupWindowNickname;
    private String chainId;
    private String storeId;
    /**
     * chainId, storeId and saleFlag are filled by getChainInfo on a background thread and read by
     * assembleData, so a successful getChainInfo must come before startConsult.
     */
    private Integer saleFlag;
    /**
     * Replaced in initData by a code chosen from the sex extra.
     */
    private String gender="S00030000";
    /**
     * Account of the clicked doctor, sent to ConsultService as providerId only when strategy is 3.
     */
    private String doctorAccount = "";
    private String orderId = "";
    private String truename="";    //患者姓名
    private String sex="";     //患者性别
    private String age="";  //年龄
    private String phone="";    //电话号码
    private String orderno="";
    private DrugSkuListModel skucode;

    private List<WxDrug> drugList = new ArrayList<>();
    /**
     * Maps each SKU's drpId to its requested count; filled by getDrpId and used by getDrugList to
     * keep only matching drugs and attach their counts.
     */
    private Map<String, Integer> drugMap = new HashMap<>();

    private int strategy = 1;   //1 指定商品  3 主动选择

    private String ftappId;//账号Id
    private String secret;//密钥
    private String flag;

    /**
     * Carries the server's error text from the drug lookup on the background thread to
     * onPostExecute, which shows it and closes the screen.
     */
    private String showstr = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the title and RecyclerView, and initView
        // must run before initData because the list task's result is handed to the adapter.
        setContentView(R.layout.activity_doctor_list);

        initView();
        initData();
    }
    /**
     * Concatenates whole seconds since the epoch with a random value from 0 to 99, so the suffix
     * has one or two digits; for example millis 5000123 and random 42 give "500042", while random
     * 7 gives "50007".
     */
    private String genOrderId() {
        Random random = new Random();
        long millis = System.currentTimeMillis();
        return millis/1000+"" + random.nextInt(100);
    }
    private void initView() {


        // Title bar styling: black 18dp fake-bold text with extra letter spacing.
        setLeft(0, R.mipmap.ic_esc);
        setStatusBarColor();
        setTitleText("医生列表");

        TextView mTextView = findViewById(R.id.tx_title_center);

        mTextView.setTextColor(getResources().getColor(R.color.black));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        TextPaint tp = mTextView.getPaint();
        tp.setFakeBoldText(true);
        mTextView.setLetterSpacing((float) 0.09);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Animations are off while the adapter is attached and switched back on with
        // DefaultItemAnimator once setAdapter has run.
        recyclerView.setItemAnimator(null);
        // The adapter starts with no data; getDrugConsultTask supplies the list later through
        // setData.
        adapter = new DoctorListAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new DoctorListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A doctor with status 2 cannot be picked; the toast asks the user to choose
                // another and nothing else happens.
                if(doctorDataList.get(position).getStatus() == 2){
                    Toast.makeText(DoctorListActivity.this, "医生不在线，请重新选择其他医生！", Toast.LENGTH_LONG).show();
                    return;
                }
                doctorAccount = doctorDataList.get(position).getAccount();

                // Login, chain lookup and call-info retrieval run in the background, and the
                // consultation starts only if all three succeed.
                getConsultTask("YOUR_APP_ID", "YOUR_APP_SECRET", "jkpt");

            }

            @Override
            public void onCheckedChangeListener(View view, int position, String carId) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemDeleteClick(View view, int position) {
            }

            @Override
            public void onItemUpdateClick(View view, int position) {
            }


        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {

        try {
            Intent intent = getIntent();

            // Strategy defaults to 1 when the extra is absent; assembleData attaches drugs only
            // for 1, and startConsultService sends providerId only for 3.
            strategy = intent.getIntExtra("strategy", 1);
            truename = intent.getStringExtra("truename");
            sex = intent.getStringExtra("sex");
            age = intent.getStringExtra("age");
            phone = intent.getStringExtra("phone");
            // A sex extra of "1" selects S00030001 and any other value selects S00030002; a null
            // sex throws here, the catch below logs it, and no task is started.
            if(sex.equals("1")) {
                gender = "S00030001";
            }
            else {
                gender = "S00030002";
            }

            orderno = getIntent().getStringExtra("orderno");
            skucode = (DrugSkuListModel) getIntent().getSerializableExtra("skucode");

            // Without a non-empty SKU list the doctor list is shown for manual selection;
            // otherwise the title changes and the drug-based flow skips the list entirely.
            if(skucode == null || skucode.getSkucode() == null ||
                    skucode.getSkucode().size() <= 0) {
                getDrugConsultTask("YOUR_APP_ID", "YOUR_APP_SECRET", "jkpt");
            }
            else {
                setTitleText("分配医生");
                getDrugConsultTaskNew("YOUR_APP_ID", "YOUR_APP_SECRET", "jkpt");
            }

        } catch (Exception ex) {
            // Any failure while reading extras or starting a task is only logged, leaving the
            // screen open with an empty list.
            Log.d("sddddddddddd", ex.toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh order id on every resume means that returning from ConsultActivity and starting
        // again sends a new id to both the service and the activity.
        orderId = genOrderId();

    }

    /**
     * Inflates a full-screen focusable popup; tapping the background or the cancel button
     * dismisses it.
     */
    private void showPopWindowNickname(View v) {
        View vPopWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_doctor_detail, null, false);
        mPopupWindowNickname = new PopupWindow(vPopWindow,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set on the popup.
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        LinearLayout llOut = (LinearLayout) vPopWindow.findViewById(R.id.ll_bg);
        llOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });

        TextView txtCancel = (TextView) vPopWindow.findViewById(R.id.txt_cancel);
        TextView txtSure = (TextView) vPopWindow.findViewById(R.id.txt_sure);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });

        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        llOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });

        //上面获得v在屏幕中的绝对坐标 y+height就是弹窗的y坐标了
        mPopupWindowNickname.showAtLocation(v, Gravity.NO_GRAVITY, x, y + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(v);

    }

    /**
     * The service is started before the activity, so ConsultService already has the assembled data
     * when ConsultActivity opens.
     */
    private void startConsult(String appId, String uid) {
        startConsultService();
        startConsultActivity(appId, uid);
    }

    private void startConsultService() {

        // The device id comes from ANDROID_ID and is sent alongside the token and the union id in
        // the payload.
        String deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        Intent intent = new Intent(this, ConsultService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("strategy", strategy);
        if(strategy == 3) {
            bundle.putString("providerId", doctorAccount);
        }
        bundle.putString("deviceId", deviceId);
        bundle.putSerializable("data", assembleData());
        intent.putExtra("bundle_start", bundle);
        startService(intent);
    }

    private void startConsultActivity(String appId, String uid) {

        Intent intent = new Intent(this, ConsultActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("uid", uid);
        intent.putExtra("orderId", orderId);
        // The order number is forwarded only when the launching intent supplied a non-empty one.
        if(orderno != null && orderno.length() > 0) {
            intent.putExtra("orderno", orderno);
        }
        startActivity(intent);
    }


    /**
     * Builds the consultation payload from state set by earlier steps. chainId and storeId must be
     * numeric strings, and age must parse as an int or the NumberFormatException reaches the
     * caller.
     */
    private Data assembleData() {
        Data data = new Data();
        data.setSource("YOUR_APP_ID");
        data.setAppid("YOUR_APP_ID");
        data.setToken(getLogInfo().getToken());
        data.setDeviceId(getLogInfo().getUnionId());
        data.setOrderId(orderId);
        data.setChainId(Long.valueOf(chainId));
        data.setStoreId(Long.valueOf(storeId));
        data.setSaleFlag(saleFlag);
        data.setDocMode("H00080001");

        WxCust ct = new WxCust();
        int custage = Integer.parseInt(age);
        ct.setCustAge(custage);
        // Months are derived as whole years times 12; for example an age of "30" gives custage 30
        // and custMonth "360".
        ct.setCustMonth(String.valueOf(custage * 12));
        ct.setCustName(truename);
        ct.setCustSex(gender);
        ct.setCustWeight("60");
        data.setCustInfo(ct);

        data.setConsultType(strategy);
        // Only strategy 1 sends the resolved drugList; other strategies send the customer info
        // without drugs.
        if(strategy == 1) {
            data.setDrugList(drugList);
        }

        return data;
    }

    /**
     * Logs in with the patient's phone number and returns true only when the response's returnCode
     * key equals the success key in CodeEnum; a null response returns false.
     */
    private boolean userLogin() throws Exception {
        //登录
        JSONObject object = getApplicationClient().login(phone, "YOUR_LOGIN_SECRET", "YOUR_LOGIN_SECRET");
        if (object == null) {
            return false;
        }

        JSONObject object2 = object.optJSONObject("returnCode");
        if (!CodeEnum.SUCCESS.getKey().equals(object2.optString("key"))) {
            return false;
        }
        return true;

    }

    /**
     * Queries the chain and store for this session and, on success, stores saleFlag, chainId and
     * storeId for assembleData. Returns false if returnCode or data is missing, or if the key is
     * not the success key.
     */
    private boolean getChainInfo() throws Exception {
        JSONObject json = getApplicationClient().queryChainInfo();
        JSONObject object2 = json.optJSONObject("returnCode");
        if (object2 == null) {
            return false;
        }

        if (!(CodeEnum.SUCCESS.getKey().equals(object2.optString("key")))) {
            return false;
        }

        JSONObject object3 = json.optJSONObject("data");

        if (object3 == null) {
            return false;
        }

        saleFlag = object3.optInt("saleFlag");
        chainId = object3.optString("chainId");
        storeId = object3.optString("storeId");
        return true;
    }

    /**
     * Joins the drpIds of all SKU entries with commas and records each drpId's count in drugMap.
     * For example, entries A (count 2) and B (count 1) return "A,B" and map A to 2 and B to 1; a
     * repeated drpId appears twice in the string but keeps only the last count in the map.
     */
    private String getDrpId() {
        String rtn = "";
        for ( int i = 0; i < skucode.getSkucode().size();i++) {
            if(i == 0) {
                rtn = skucode.getSkucode().get(i).getDrpId();
            }
            else  {
                rtn = rtn + "," + skucode.getSkucode().get(i).getDrpId();
            }
            drugMap.put(skucode.getSkucode().get(i).getDrpId(), skucode.getSkucode().get(i).getCount());
        }

        return rtn;
    }

    /**
     * Resolves SKU drpIds to on-sale drug ids, and fills drugList with an entry for each returned
     * drug whose drpId was requested, paired with that drpId's count.
     */
    private boolean getDrugList() throws Exception {
        String resId = getDrpId();
        JSONObject json = getApplicationClient().queryDrugIdByResId(resId);
        if (json == null) {
            return false;
        }

        JSONObject object2 = json.optJSONObject("returnCode");

        // A non-success key saves the server's content text in showstr so that onPostExecute can
        // show it and close the screen.
        if (!(CodeEnum.SUCCESS.getKey().equals(object2.optString("key")))) {
            showstr = object2.optString("content");
            return false;
        }

        String bb = json.optString("data");

        if (bb == null) {
            return false;
        }

        try {
            DrugsResponModel employees = new Gson().fromJson(bb, new TypeToken<DrugsResponModel>() {
            }.getType());

            // drugList is rebuilt from scratch on each call; returned drugs whose drpId was not
            // requested are skipped.
            drugList.clear();
            if (employees.getDrugs() != null ) {
                int aa = employees.getDrugs().size();
                for (int i = 0; i < aa; i++) {
                    Integer in = drugMap.get(employees.getDrugs().get(i).getDrpId());
                    if(in != null) {
                        drugList.add(new WxDrug(employees.getDrugs().get(i).getOnsellId(),drugMap.get(employees.getDrugs().get(i).getDrpId())));
                    }
                }

            }
        } catch (Exception ex) {

        }
        if(drugList.size() == 0) {
            return false;
        }

        // drugMap is cleared only on success, so after a failure it keeps the counts from this
        // attempt.
        drugMap.clear();

        return true;
    }

    /**
     * Gets a token, then fetches the doctor list as a raw JSON string in the background. On the UI
     * thread it parses the string, sorts the doctors by their natural ordering and hands them to
     * the adapter.
     */
    private AsyncTask getDrugConsultTask(final String appId, final String secret, final String flag) {

        return new AsyncTask<Void, Void, String>() {
            private ProgressDialog dialog;
            Exception e;

            @Override
            protected void onPreExecute() {
                dialog = ProgressDialog.show(DoctorListActivity.this, "提示", "加载数据中。。。");
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {

                    if (!getTokenbase(appId, secret, flag)) {
                        return null;
                    }

                    // The argument 1 is passed straight to getDoctorList.
                    return getApplicationClient().getDoctorList(1);

                } catch (Exception ex) {
                    e = ex;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                try {
                    dialog.dismiss();

                    // A null response (a failed token step or an exception) makes this parse or
                    // the getReturnCode call fail, which falls through to the catch and its
                    // data-error toast.
                    ResponBeanConsult employees = new Gson().fromJson(response, new TypeToken<ResponBeanConsult<DoctorModel>>() {
                    }.getType());
                    if("C00010000".equals(employees.getReturnCode().getKey())) {
                        doctorDataList = ((DoctorModel)employees.getData()).getList();
                        // Sorting changes the order in which the adapter shows the doctors, so
                        // click positions refer to this sorted list.
                        Collections.sort(doctorDataList);

                        adapter.setData(doctorDataList);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                "数据加载失败，请重新打开！",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Runs login, chain lookup and queryAgoraInfo one after another, stopping at the first false,
     * then starts the consultation with the returned appId and uid.
     */
    private void getConsultTask(final String appId, final String secret, final String flag) {
        new AsyncTask<Void, Void, JSONObject>() {
            private ProgressDialog dialog;
            // Written on the background thread and read in onPostExecute; AsyncTask makes sure
            // doInBackground finishes before onPostExecute runs, so no extra synchronization is
            // used.
            Exception e;

            @Override
            protected void onPreExecute() {
                dialog = ProgressDialog.show(DoctorListActivity.this, "提示", "正在加载数据中");
            }

            @Override
            protected JSONObject doInBackground(Void... v) {
                try {
                    if (!userLogin()) {
                        return null;
                    }

                    if (!getChainInfo()) {
                        return null;
                    }

                    JSONObject ans = getApplicationClient().queryAgoraInfo();
                    return ans;

                } catch (Exception ex) {
                    e = ex;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject response) {
                drugConsultTask = null;
                dialog.dismiss();
                // On an exception the spinner is already dismissed, and the task shows a failure
                // message and returns.
                if (e != null) {
                    Toast.makeText(getApplicationContext(),
                            "请求咨询失败，请查看返回结果",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if (response == null) {
                    Toast.makeText(getApplicationContext(),
                            "请求咨询失败，请查看返回结果",
                            Toast.LENGTH_LONG).show();

                    return;
                }

                JSONObject object = response.optJSONObject("returnCode");
                // Only key C00010000 starts the consultation, and C00010005 shows the token
                // message; any other key closes the dialog without any message.
                if("C00010000".equals(object.optString("key"))) {

                    JSONObject data = response.optJSONObject("data");

                    String appId = data.optString("appId");
                    String uid = data.optString("uid");

                    startConsult(appId, uid);
                }
                else if("C00010005".equals(object.optString("key"))) {
                    Toast.makeText(getApplicationContext(),
                            "token过期，请重新获取token",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Drug-based flow with no doctor choice: token, drug resolution, login and chain lookup run in
     * that order, and the first false return ends the chain with a null result before
     * queryAgoraInfo is called.
     */
    private AsyncTask getDrugConsultTaskNew(final String appId, final String secret, final String flag) {
        return new AsyncTask<Void, Void, JSONObject>() {
            private ProgressDialog dialog;
            Exception e;

            @Override
            protected void onPreExecute() {
                dialog = ProgressDialog.show(DoctorListActivity.this, "提示", "加载数据中...");
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {

                    if (!getTokenbase(appId, secret, flag)) {
                        return null;
                    }
                    // Runs before login so that drugList is ready for assembleData, which strategy
                    // 1 uses.
                    if (!getDrugList()) {
                        return null;
                    }
                    if (!userLogin()) {
                        return null;
                    }

                    if (!getChainInfo()) {
                        return null;
                    }

                    JSONObject ans = getApplicationClient().queryAgoraInfo();
                    return ans;

                } catch (Exception ex) {
                    e = ex;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject response) {
                drugConsultTask = null;
                dialog.dismiss();
                if (e != null) {
                    Toast.makeText(getApplicationContext(),
                            "请求咨询失败，请查看返回结果",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if (response == null) {
                    // A non-empty showstr means the drug lookup returned a server message. It is
                    // shown, cleared so that later failures fall back to the generic text, and the
                    // activity finishes, since this flow has no list to fall back to.
                    if(showstr != null && showstr.length() > 0) {
                        Toast.makeText(getApplicationContext(), showstr, Toast.LENGTH_LONG).show();
                        showstr = "";
                        finish();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                "请求咨询失败，请查看返回结果",
                                Toast.LENGTH_LONG).show();
                    }

                    return;
                }

                JSONObject object = response.optJSONObject("returnCode");
                // Same outcome handling as getConsultTask: success starts the consultation with
                // the server's appId and uid, and any key other than the two checked here gives no
                // feedback.
                if("C00010000".equals(object.optString("key"))) {

                    JSONObject data = response.optJSONObject("data");

                    String appId = data.optString("appId");
                    String uid = data.optString("uid");

                    startConsult(appId, uid);
                }
                else if("C00010005".equals(object.optString("key"))) {
                    Toast.makeText(getApplicationContext(),
                            "token过期，请重新获取token",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

}
