/*
 * Collects consultation inputs, fetches the parameters for a voice or video consultation, then
 * starts the consult service and screen. Typed fields are read in onDrugConsult and saved through
 * getLogInfo, so initData can refill them on the next visit. A background task then gets a token,
 * resolves drug codes when strategy is 1, logs the user in and reads chain info. Only after all
 * succeed does it request the parameters. getChainInfo stores chainId, storeId and saleFlag, and
 * getDrugList fills drugList; assembleData reads these when the final reply succeeds, so it
 * depends on those calls having run first.
 */
package com.example.consult.view.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.example.consult.R;
import com.example.consult.common.CodeEnum;
import com.example.consult.model.Data;
import com.example.consult.model.WxCust;
import com.example.consult.model.WxDrug;
import com.example.consult.service.ConsultService;
import com.example.consult.view.BaseActivity;
import com.example.consult.view.consult.ConsultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 填写获取声网参数所需数据
 */
public class PreConsultActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "PreConsultActivity";

    private TextView tvTitle;
    //用户信息
    private EditText etAppId;
    private EditText etFtAppId;
    private EditText etSecret;
    private EditText etChain;
    private EditText etOpenId;
    private EditText etUnionId;
    private EditText etPhone;
    private EditText etOrderId;
    //查询药品信息
    private View viewAccount;
    private View viewErpCode;
    private EditText etAccount;
    private EditText etErpId1;
    private EditText etErpId2;
    private EditText etCount1;
    private EditText etCount2;
    //查询结果展示
    private TextView tvResult;
    //用户信息
    private String ftappId;
    private String secret;
    /**
     * Shared with the task so the token request can use the value typed at button press.
     */
    private String flag;

    //商户信息查询结果
    private Integer saleFlag;
    /**
     * Set only by getChainInfo and parsed to Long in assembleData, so they must hold numeric text
     * by then.
     */
    private String chainId;
    private String storeId;
    //是否传递用户信息
    private ToggleButton tbCustInfo;
    private View custLayout;
    /**
     * Mirrors the toggle; when false, assembleData sends a WxCust carrying only the gender code.
     */
    private boolean sendCustInfo = false;
    private RadioGroup rgGender;
    private EditText etAge;
    private EditText etName;
    private EditText etWeight;
    //保存药品信息列表
    private List<WxDrug> drugList = new ArrayList<>();
    /**
     * Maps each typed ERP code to its count, so getDrugList can keep only matching drugs from the
     * server reply; a repeated code keeps the second count.
     */
    private Map<String,Integer> drugMap = new HashMap<>();
    /**
     * Reference to the running task, so onDestroy can cancel it; onPostExecute resets it to null
     * when done.
     */
    private AsyncTask drugConsultTask;
    /**
     * Holds the default code until the gender radio group reports a choice.
     */
    private String gender = "S00030000";
    /**
     * Consultation mode from the launching intent, defaulting to 1; it decides the visible inputs,
     * whether drugs are looked up, whether a provider id is sent, and the consult type in the
     * data.
     */
    private int strategy = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and initData because initData picks the title and input section
        // from it.
        strategy = getIntent().getIntExtra("strategy", 1);
        setContentView(R.layout.activity_pre_consult);
        initView();
        initData();
    }

    private void initView(){
        tvTitle = findViewById(R.id.tv_title);
        etAppId = findViewById(R.id.et_app_id);
        etFtAppId = findViewById(R.id.et_ft_appid);
        etSecret = findViewById(R.id.et_secret);
        etChain = findViewById(R.id.et_chain);
        etOpenId = findViewById(R.id.et_openId);
        etUnionId = findViewById(R.id.et_unionId);
        etPhone = findViewById(R.id.et_phone);
        viewAccount = findViewById(R.id.view_account);
        viewErpCode = findViewById(R.id.view_erp_code);
        etAccount = findViewById(R.id.et_account);
        etErpId1 = findViewById(R.id.et_erp_code1);
        etErpId2 = findViewById(R.id.et_erp_code2);
        etCount1 = findViewById(R.id.et_count1);
        etCount2 = findViewById(R.id.et_count2);
        tvResult = findViewById(R.id.tv_drug_result);

        tbCustInfo = findViewById(R.id.tb_cust_info);
        etOrderId = findViewById(R.id.et_order_id);
        custLayout = findViewById(R.id.layout_cust_info);
        // Customer fields start hidden and are shown only by the toggle listener.
        custLayout.setVisibility(View.GONE);
        rgGender = findViewById(R.id.rg_gender);
        etAge = findViewById(R.id.et_age);
        etName = findViewById(R.id.et_name);
        etWeight = findViewById(R.id.et_weight);

        tbCustInfo.setOnCheckedChangeListener(this);
        rgGender.setOnCheckedChangeListener(this);
    }

    private void initData(){
        // Default texts are written first and then replaced by any non-empty value saved by a
        // previous onDrugConsult.
        etFtAppId.setText("YOUR_FT_APP_ID");
        etSecret.setText("YOUR_SECRET");
        if (getLogInfo().getAppId() != null && !"".equals(getLogInfo().getAppId()))
            etFtAppId.setText(getLogInfo().getAppId());
        if (getLogInfo().getSecret() != null && !"".equals(getLogInfo().getSecret()))
            etSecret.setText(getLogInfo().getSecret());
        if (getLogInfo().getPhone() != null && !"".equals(getLogInfo().getPhone()))
            etPhone.setText(getLogInfo().getPhone());
        if (getLogInfo().getOpenId() != null && !"".equals(getLogInfo().getOpenId()))
            etOpenId.setText(getLogInfo().getOpenId());
        if (getLogInfo().getUnionId() != null && !"".equals(getLogInfo().getUnionId()))
            etUnionId.setText(getLogInfo().getUnionId());
        if (getLogInfo().getOrderId() != null && !"".equals(getLogInfo().getOrderId()))
            etOrderId.setText(getLogInfo().getOrderId());
        if (getLogInfo().getAccount() != null && !"".equals(getLogInfo().getAccount()))
            etAccount.setText(getLogInfo().getAccount());

        // Strategy 3 shows the doctor account input and 1 shows the two drug code rows; other
        // values change neither title nor views.
        if (strategy == 3) {
            tvTitle.setText("指定医生咨询");
            viewAccount.setVisibility(View.VISIBLE);
        } else if (strategy == 1) {
            tvTitle.setText("选药分配医生咨询");
            viewErpCode.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a task that outlives the screen from posting results or starting the
        // consult afterwards.
        if (drugConsultTask != null) {
            drugConsultTask.cancel(true);
            drugConsultTask = null;
        }
    }

    /**
     * Button handler: copies every field into the saved log info before starting the request
     * chain, so the same values are restored next time.
     */
    public void onDrugConsult(View view){
        ftappId = etFtAppId.getText().toString();
        secret = etSecret.getText().toString();
        flag = etChain.getText().toString();
        String openId = etOpenId.getText().toString();
        String unionId = etUnionId.getText().toString();
        String phone = etPhone.getText().toString();
        String orderId = etOrderId.getText().toString();
        String account = etAccount.getText().toString();

        getLogInfo().setAppId(ftappId);
        getLogInfo().setSecret(secret);
        getLogInfo().setOpenId(openId);
        getLogInfo().setUnionId(unionId);
        getLogInfo().setPhone(phone);
        getLogInfo().setOrderId(orderId);
        getLogInfo().setAccount(account);
        getLogInfo().save();
        drugConsultTask = getDrugConsultTask(ftappId, secret, flag);
    }

    /**
     * Each step returns false to end the chain with a null result, which onPostExecute reports
     * with a toast; a thrown exception is kept in e and shown instead.
     */
    private AsyncTask getDrugConsultTask(final String appId, final String secret, final String flag){
        return new AsyncTask<Void, Void, JSONObject>() {
            Exception e;

            @Override
            protected void onPreExecute() {
                tvResult.setText("");
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    // A cached unexpired token skips registration, so the chain often goes
                    // straight to the later steps.
                    if (!getToken(appId, secret, flag))
                        return null;
                    appendMsg("current token:" + getLogInfo().getToken());
                    //1.选药分配方式需要获取药品id列表
                    if (strategy == 1) {
                        // A non-numeric count makes getDrugList throw, which lands in the catch
                        // below and is shown as the exception message.
                        if (!getDrugList())
                            return null;
                    }
                    //2.用户登录
                    if (!userLogin())
                        return null;
                    //3.获取渠道信息
                    if (!getChainInfo())
                        return null;
                    //4.向服务端请求咨询
                    JSONObject object = getApplicationClient().queryAgoraInfo();
                    return object;
                } catch (Exception e){
                    this.e = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // Cleared first so the reference no longer points at a finished task.
                drugConsultTask = null;
                if (e != null) {
                    appendMsg(e.getMessage());
                    Log.e(TAG, e.getMessage(), e);
                    return;
                } else if (jsonObject == null) {
                    Toast.makeText(getApplicationContext(), "请求咨询失败，请查看返回结果", Toast.LENGTH_LONG).show();
                    return;
                }

                JSONObject jsonReturnCode = jsonObject.optJSONObject("returnCode");
                Log.i(TAG, "获取声网参数：" + jsonObject.toString());
                appendMsg("获取声网参数：");
                appendMsg(jsonObject.toString());
                // The first key starts the consult with appId and uid from the data object; the
                // second resets the stored expiry; any other key is only shown in the result text.
                if ("C00010000".equals(jsonReturnCode.optString("key"))) {
                    JSONObject jo = jsonObject.optJSONObject("data");
                    String appId = jo.optString("appId");
                    String uid = jo.optString("uid");
                    startConsult(appId, uid);
                } else if ("C00010005".equals(jsonReturnCode.optString("key"))) {
                    // The stored expiry is cleared so the next request fetches a new token.
                    getLogInfo().setExpire(0L);
                    getLogInfo().save();
                    Toast.makeText(getApplicationContext(), "token过期，请重新获取token", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();

    }

    /**
     * Posts to the UI thread because most callers run inside doInBackground, where views cannot be
     * touched.
     */
    private void appendMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvResult.append(msg + "\n");
            }
        });
    }

    /**
     * Returns true at once while the stored expiry is in the future; otherwise it registers and
     * caches the new token and expiry.
     */
    private boolean getToken(String appId, String secret, String flag) throws Exception{
        Long expire = getLogInfo().getExpire();
        if (System.currentTimeMillis() < expire) {
            appendMsg("token时间验证：未过期");
            return true;
        } else {
            appendMsg("token时间验证：过期，获取token");
        }

        JSONObject json = getApplicationClient().register(appId, secret, flag);
        if (json == null) {
            return false;
        }
        Log.i(TAG, "获取token:" + json.toString());
        appendMsg("获取token:");
        appendMsg(json.toString());
        JSONObject returnObject = json.optJSONObject("returnCode");
        if (CodeEnum.SUCCESS.getKey().equals(returnObject.optString("key"))) {
            JSONObject jsonObject = json.optJSONObject("data");
            String token = jsonObject.optString("token");
            Long expireIn = jsonObject.optLong("expire");
            getLogInfo().setToken(token);
            // Expire is treated as seconds and shortened by 120 so the token is renewed early; for
            // expire 7200 the cached deadline is now plus 7,080,000 ms.
            Long expireTime = System.currentTimeMillis() + (expireIn - 120) * 1000;
            getLogInfo().setExpire(expireTime);
            getLogInfo().save();
            return true;
        }
        return false;
    }

    /**
     * Turns the two typed ERP codes into WxDrug entries pairing each server onsellId with its
     * typed count.
     */
    private boolean getDrugList() throws Exception {
        drugList.clear();
        String code1 = etErpId1.getText().toString();
        String code2 = etErpId2.getText().toString();
        // Both counts must parse as integers or NumberFormatException ends the whole chain.
        int count1 = Integer.parseInt(etCount1.getText().toString());
        int count2 = Integer.parseInt(etCount2.getText().toString());
        drugMap.put(code1, count1);
        drugMap.put(code2, count2);
        //获取在线药品id列表
        JSONObject result = getApplicationClient().queryDrugIdByResId(code1 + "," + code2);
        if (result == null) {
            appendMsg("result:" + result);
            return false;
        }
        Log.i(TAG, "微问诊药品查询：" + result.toString());
        appendMsg("微问诊药品查询：");
        appendMsg(result.toString());
        Log.i(TAG, "drug result:" + result.toString());
        JSONObject resultCode = result.optJSONObject("returnCode");
        if (!CodeEnum.SUCCESS.getKey().equals(resultCode.optString("key")))
            return false;
        JSONObject jsonData = result.optJSONObject("data");
        if (jsonData == null)
            return false;
        JSONArray jsonArray = jsonData.optJSONArray("drugs");
        int arrayLen = jsonArray.length();
        for (int i = 0; i < arrayLen; i++) {
            JSONObject jo = jsonArray.optJSONObject(i);
            String drp = jo.optString("drpId");
            //过滤不需要的药品
            Integer goodNum = drugMap.get(drp);
            if (goodNum == null)
                continue;
            WxDrug drug = new WxDrug(Long.valueOf(jo.optLong("onsellId")), goodNum.intValue());
            drugList.add(drug);
        }

        // An empty list means no code matched, which stops the chain before login.
        if (drugList.size() == 0) {
            appendMsg("药品转换为onsellId失败，未获取到相关信息");
            return false;
        }
        appendMsg("drugList:" + drugList.toString());
        //清空map
        drugMap.clear();
        return true;
    }

    /**
     * Reads phone, openId and unionId from the fields again rather than from the saved log info.
     */
    private boolean userLogin() throws Exception {
        String phone = etPhone.getText().toString();
        String openId = etOpenId.getText().toString();
        String unionId = etUnionId.getText().toString();
        JSONObject jo = getApplicationClient().login(phone, openId, unionId);
        if (jo == null)
            return false;
        Log.i(TAG, "用户登录：" + jo.toString());
        appendMsg("用户登录：\nresult:" + jo.toString());
        JSONObject jsonCode = jo.optJSONObject("returnCode");
        // Only the success key counts; any other key ends the chain.
        if (CodeEnum.SUCCESS.getKey().equals(jsonCode.optString("key"))){
            return true;
        }
        return false;
    }

    private String getUUID() {
        // A random UUID string has 36 characters with four dashes, so removing the dashes leaves
        // 32 hex characters, all kept and upper-cased.
        return UUID.randomUUID().toString().replaceAll("-", "").substring(0, 32).toUpperCase();
    }

    private boolean getChainInfo() throws Exception{
        JSONObject jsonObject = getApplicationClient().queryChainInfo();
        Log.i(TAG, "获取第三方商户信息：" + jsonObject.toString());
        appendMsg("获取第三方对接信息：\nresult:" + jsonObject.toString());
        JSONObject jsonReturnCode = jsonObject.optJSONObject("returnCode");
        // Missing returnCode, a non-success key or a missing data object all end the chain before
        // the parameters are requested.
        if (jsonReturnCode == null)
            return false;
        if (!CodeEnum.SUCCESS.getKey().equals(jsonReturnCode.optString("key")))
            return false;
        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData == null)
            return false;
        // Stored in fields because assembleData uses them later on the UI thread.
        saleFlag = jsonData.optInt("saleFlag");
        chainId = jsonData.optString("chainId");
        storeId = jsonData.optString("storeId");

        return true;
    }


    private void startConsult(String appId, String uid){
        // The service is started first with the assembled data, then the consult screen with the
        // parameters from the reply.
        startConsultService();
        startConsultActivity(appId, uid);
    }

    private void startConsultService(){
        //1.传递strategy、deviceId和咨询数据
        int strategy = this.strategy;
        String deviceId = Settings.System.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Intent intent = new Intent(PreConsultActivity.this, ConsultService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("strategy", strategy);
        // Only strategy 3 sends the typed account as providerId, matching the account input shown
        // for that mode.
        if (strategy == 3)
            bundle.putString("providerId", etAccount.getText().toString());
        bundle.putString("deviceId", deviceId);
        // The Data object travels as a Serializable inside the bundle under "bundle_start".
        bundle.putSerializable("data", assembleData());
        intent.putExtra("bundle_start", bundle);
        startService(intent);
    }

    private void startConsultActivity(String appId, String uid) {
        //2.传递声网参数，启动ConsultActivity
        String orderId = etOrderId.getText().toString();
        Intent intentActivity = new Intent(PreConsultActivity.this, ConsultActivity.class);
        intentActivity.putExtra("appId", appId);
        intentActivity.putExtra("uid", uid);
        intentActivity.putExtra("orderId",orderId);
        startActivity(intentActivity);
    }

    /**
     * Builds the consult payload from the fields, the cached token and the results kept by
     * getToken, getChainInfo and getDrugList.
     */
    private Data assembleData() {
        String source = etFtAppId.getText().toString();
        String orderId = etOrderId.getText().toString();
        Data data = new Data();
        data.setSource(source);
        data.setAppid(source);
        data.setToken(getLogInfo().getToken());
        // The device id in the payload is the saved unionId, not the value sent separately to the
        // service.
        data.setDeviceId(getLogInfo().getUnionId());
        data.setOrderId(orderId);
        data.setChainId(Long.valueOf(chainId));
        data.setStoreId(Long.valueOf(storeId));
        data.setSaleFlag(saleFlag);
        data.setDocMode("H00080001");
        //添加用户信息
        if (sendCustInfo) {
            WxCust custInfo = new WxCust();
            try {
                int age = Integer.parseInt(etAge.getText().toString());
                custInfo.setCustAge(age);
                // Month is derived from age, so age 3 becomes "36".
                custInfo.setCustMonth(String.valueOf(age * 12));
            } catch (NumberFormatException ignored) {
                // An empty or non-numeric age leaves age and month unset.
            }
            custInfo.setCustName(etName.getText().toString());
            custInfo.setCustSex(gender);
            custInfo.setCustWeight(etWeight.getText().toString());
            data.setCustInfo(custInfo);
        } else {
            WxCust custInfo = new WxCust();
            custInfo.setCustSex(gender);
            data.setCustInfo(custInfo);
        }
        data.setConsultType(strategy);
        // Only strategy 1 carries the resolved drug list; other modes send none.
        if (strategy == 1) {
            data.setDrugList(drugList);
        }
        return data;
    }

    private void showCustInfo(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        custLayout.setVisibility(visible);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The same handler sets visibility and the flag, so the shown fields always match what
        // assembleData sends.
        showCustInfo(isChecked);
        sendCustInfo = isChecked;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's label decides the code: "男" gives one value and any other label
        // gives the other.
        RadioButton rb = findViewById(group.getCheckedRadioButtonId());
        if (rb.getText().toString().equals("男")) {
            gender = "S00030001";
        } else {
            gender = "S00030002";
        }

    }

}
