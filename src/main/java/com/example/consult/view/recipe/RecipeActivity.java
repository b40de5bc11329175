/*
 * Shows one prescription for the order id passed in the launching intent and hands it on to an
 * ordering or payment screen. onCreate builds the views and starts getSingleRecipeTask, whose
 * result goes through initData. When the model has no image path, getpicPath fetches one by
 * prescription id before setImg runs. setImg displays the image and posts it with savepicPath. The
 * fields response, recipelData, orderno and isSave are written by these async callbacks and read
 * by the order button, so what the button sends depends on which callbacks have finished.
 */
package com.example.consult.view.recipe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.example.consult.R;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.example.consult.model.DrugModel;
import com.example.consult.model.RecipeModel;
import com.example.consult.model.ResponBean;
import com.example.consult.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.agora.uikit.logger.Distributor;

import java.lang.reflect.Type;

import okhttp3.FormBody;

import org.json.JSONObject;

public class RecipeActivity extends BaseActivity {

    private TextView tv_doctor_name;
    private TextView tv_time;
    private TextView tv_patient_name;
    private TextView tv_patient_sex;
    private TextView tv_patient_age;
    private TextView tv_patient_phone;
    private TextView tv_syptmflag;
    private TextView tv_pharmAdvice;
    private ImageView img_picpath;
    private TextView tv_order;
    private TextView tvResult;
    private String orderId;
    /**
     * A non-empty value means the prescription already belongs to an order, so the screen offers
     * payment. Null or empty means a new prescription, so the screen offers ordering and asks for
     * confirmation before leaving.
     */
    private String orderno;


    private static final String TAG = "RecipeActivity";
    /**
     * Holds the running fetch so onDestroy can cancel it; onPostExecute clears it once the fetch
     * has finished.
     */
    private AsyncTask singleRecipeTask;
    private Long lastBusinessId;
    /**
     * Raw JSON text of the "data" object from the prescription fetch. It is forwarded unchanged to
     * Distributor and to savepicPath.
     */
    private String recipelData;

    /**
     * Written only in the savepicPath network callback, so it stays false until the server
     * confirms the save. When true, the order button leaves out the image path and data.
     */
    private boolean isSave = false;//处方图片地址是否保存成功

    /**
     * Stays null until the first fetch parses successfully; the order button ignores clicks until
     * then.
     */
    private RecipeModel response;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);
        try {
            Intent intent = getIntent();
            orderId = intent.getStringExtra("orderId");
            orderno = intent.getStringExtra("orderno");
            setLeft(0, R.mipmap.ic_esc, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same rule as onBackPressed: an existing order closes at once, while a new
                    // prescription asks first because leaving discards it.
                    if (orderno != null && orderno.length() > 0) {
                        finish();
                    } else {
                        onShowConfirm("返回后已经开出的处方将被删除，确定返回吗？");
                    }
                }
            });
            setStatusBarColor();   //此方法设置状态栏指定颜色
            setTitleText("处方详情");
            TextView tx_title_center = (TextView) findViewById(R.id.tx_title_center);
            tx_title_center.setTextColor(getResources().getColor(R.color.black));
            tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);//dp单位
            tx_title_center.getPaint().setFakeBoldText(true);//加粗
            tx_title_center.setLetterSpacing(0.09f);//设置字符间隔
            tv_doctor_name = findViewById(R.id.tv_doctor_name);
            tv_time = findViewById(R.id.tv_time);
            tv_patient_name = findViewById(R.id.tv_patient_name);
            tv_patient_sex = findViewById(R.id.tv_patient_sex);
            tv_patient_age = findViewById(R.id.tv_patient_age);
            tv_patient_phone = findViewById(R.id.tv_patient_phone);
            tv_syptmflag = findViewById(R.id.tv_syptmflag);
            tv_pharmAdvice = findViewById(R.id.tv_pharmAdvice);
            img_picpath = findViewById(R.id.img_picpath);
            tv_order = findViewById(R.id.tv_order);

            tv_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against taps that arrive before the prescription has loaded or after
                    // parsing failed.
                    if (response == null) {
                        return;
                    }
                    if (orderno != null && orderno.length() > 0) {
                        String path = response.getPicPath();
                        if (path == null) {
                            path = "";
                        }
                        Distributor.init();
                        // Once the save has been confirmed, the detail screen is opened with empty
                        // path and data. Before that, or after the save fails, both values are
                        // passed along.
                        if (isSave) {
                            Distributor.turn2Acitivity(RecipeActivity.this, "orderdetail", orderno, "", "");
                        } else {
                            Distributor.turn2Acitivity(RecipeActivity.this, "orderdetail", orderno, path, recipelData);
                        }

                    } else {
                        // With no order yet, the drug list is encoded as "erpNo-num" pairs and a
                        // new order screen is opened.
                        String idcount = getIdCount();
                        Distributor.init();
                        Distributor.turn2Acitivity(RecipeActivity.this, "order", idcount, response.getPicPath(), recipelData);
                    }
                    // The activity closes after every handoff, so returning from the next screen
                    // does not show this prescription again.
                    finish();
                }
            });
            if (orderno != null && orderno.length() > 0) {
                tv_order.setText("去支付");
            } else {
                tv_order.setText("去下单");
            }
            tvResult = findViewById(R.id.tv_recipe_result);

            // getSingleRecipeTask calls execute itself, so the stored task is already running when
            // it is assigned.
            singleRecipeTask = getSingleRecipeTask();
        } catch (Exception e) {
            Log.e("dgfhdgfhdgd", e.toString());
        }
    }

    //初始化处方信息
    private void initData(RecipeModel response1) {
        response = response1;
        // Only non-null fields are copied, so a missing field keeps the layout's default text.
        if (response.getPharName() != null) {
            tv_doctor_name.setText(response.getPharName());
        }
        if (response.getStartTime() != null) {
            tv_time.setText(response.getStartTime());
        }
        if (response.getCustName() != null) {
            tv_patient_name.setText(response.getCustName());
        }
        if (response.getCustSex() != null) {
            tv_patient_sex.setText(response.getCustSex());
        }
        if (response.getCustAge() != null) {
            tv_patient_age.setText(response.getCustAge());
        }
        if (response.getCustPhone() != null) {
            tv_patient_phone.setText(response.getCustPhone());
        }
        if (response.getSyptmFlag() != null) {
            tv_syptmflag.setText(response.getSyptmFlag());
        }
        if (response.getPharmAdvice() != null) {
            tv_pharmAdvice.setText(response.getPharmAdvice());
        }
        // Image source order: a stored path is shown right away; failing that, the path is fetched
        // by prescription id; with neither, the screen closes.
        if (response.getPicPath() != null && response.getPicPath().length() > 0) {
            setImg();
        } else if (response.getPresId() != null) {
            getpicPath("" + response.getPresId());
        } else {
            finish();
        }
    }

    /**
     * 给ImageView赋值
     */
    private void setImg() {
        // Called from initData or from the getpicPath callback, and in both cases the path has
        // already been checked as non-empty.
        if (response.getPicPath() != null && response.getPicPath().length() > 0) {
            fuz(response.getPicPath(), img_picpath);
            // Turns null into "" so the form in savepicPath gets a string. The length checks
            // elsewhere still treat "" as no order.
            if (orderno == null) {
                orderno = "";
            }
            //上传到订单
            savepicPath(response.getPicPath());
        }
    }

    private void submitPresInfo(JSONObject data) {
    }

    //给控件赋值
    public static void fuz(String imgUrl, final ImageView imageView) {
        //设置默认显示图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.not_imgc)
                .showImageForEmptyUri(R.mipmap.not_imgc)
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
    }

    //药品编号-数量，多个以逗号分隔
    private String getIdCount() {
        // Builds the id-count list that the "order" screen receives. For example, drugs (A1, 2)
        // and (B7, 1) give "A1-2,B7-1", and a null or empty list gives "". The "-" in every pair
        // keeps idc non-empty after the first item, so the comma goes only between items.
        String idc = "";
        if (response != null && response.getDrugList() != null && response.getDrugList().size() > 0) {
            for (int i = 0; i < response.getDrugList().size(); i++) {
                if (idc.length() == 0) {
                    idc = ((DrugModel) response.getDrugList().get(i)).getDrugErpNo() + "-"
                            + ((DrugModel) response.getDrugList().get(i)).getDrugNum();
                } else {
                    idc = idc + "," + ((DrugModel) response.getDrugList().get(i)).getDrugErpNo() + "-"
                            + ((DrugModel) response.getDrugList().get(i)).getDrugNum();
                }
            }
        }
        return idc;
    }

    /**
     * 确认提示框
     */
    private void onShowConfirm(String connte) {
        // Shared by the toolbar back icon and the hardware back key. Confirm closes the activity
        // and cancel only dismisses the dialog.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(RecipeActivity.this);
        normalDialog.setTitle("您确定要返回吗？");
        normalDialog.setMessage(connte);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask skip onPostExecute, so the fetch callback does not touch
        // views or call finish after destruction.
        if (singleRecipeTask != null) {
            singleRecipeTask.cancel(true);
            singleRecipeTask = null;
        }
    }

    private AsyncTask getSingleRecipeTask() {
        // The fetch runs on a background thread, so any exception is kept in the field e and
        // handled in onPostExecute on the main thread.
        return new AsyncTask<Void, Void, JSONObject>() {
            Exception e;

            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    return getApplicationClient().getWxPresInfo(orderId);
                } catch (Exception e) {
                    this.e = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject data) {
                // Cleared first so onDestroy does not cancel a task that has already delivered its
                // result.
                singleRecipeTask = null;
                if (e != null) {
                    Log.e(TAG, e.getMessage(), e);
                    return;
                }

                // Return key "C00010000" is treated as success. Every other key closes the screen.
                JSONObject returnCode = data.optJSONObject("returnCode");
                if ("C00010000".equals(returnCode.optString("key"))) {
                    JSONObject temp = data.optJSONObject("data");
                    // The raw text is stored before Gson parsing, so recipelData is set even when
                    // parsing fails and only the "数据异常" toast appears.
                    recipelData = temp.toString();
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RecipeModel>() {
                        }.getType();
                        RecipeModel emps = gson.fromJson(temp.toString(), type);
                        initData(emps);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_LONG).show();
                    }
                } else if ("C00030016".equals(returnCode.optString("key"))) {
                    finish();
                } else {
                    finish();
                }
                // Reached after every handled return code, including those that have already
                // called finish.
                submitPresInfo(data);
            }
        }.execute();
    }

    /**
     * A second background fetch, run only when the prescription arrived without an image path.
     */
    private AsyncTask getpicPath(final String presId) {
        return new AsyncTask<Void, Void, JSONObject>() {
            Exception e;
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                // Shown before the request starts and dismissed first in onPostExecute, so it
                // closes on every outcome, including errors.
                dialog = ProgressDialog.show(
                        RecipeActivity.this,
                        "提示",
                        "处方图片加载中");
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    return getApplicationClient().getPicPath(presId);
                } catch (Exception e) {
                    this.e = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject data) {
                dialog.dismiss();
                try {
                    if (e != null) {
                        Log.e(TAG, e.getMessage(), e);
                        return;
                    }
                    JSONObject returnCode = data.optJSONObject("returnCode");
                    // On success, a non-empty path is stored on the model and displayed. An empty
                    // path or a missing model closes the screen, while other return keys leave it
                    // open with no image.
                    if ("C00010000".equals(returnCode.optString("key"))) {
                        String temp = data.optString("data");
                        if (response != null && temp != null && temp.length() > 0) {
                            response.setPicPath(temp);
                            setImg();
                        } else {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Log.e("ssssssswww", e.getMessage());
                }
            }
        }.execute();
    }

    //保存处方图片地址
    private void savepicPath(String picpaths) {
        // The form carries the customer id from preferences, the order number, the image path and
        // the raw prescription JSON. The server base comes from the "kangxu.server" system
        // property, with a fixed default.
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", getCustomId(this))
                .add("orderno", orderno)
                .add("picpath", picpaths)
                .add("recipelData", recipelData)
                .build();
        OkHttpClientManager.getInstance(this)
                .postAsynHttp(System.getProperty("kangxu.server", "http://127.0.0.1:8321/") + "order/addprescription/YOUR_API_KEY",
                        formBody,
                        new NetResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.d("ssssss", result);
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ResponBean<String>>() {
                                    }.getType();
                                    ResponBean<String> responBean = gson.fromJson(result, type);
                                    // A body that fails to parse counts as a failed save, just
                                    // like an unsuccessful response or a network error.
                                    if (responBean.isSuccess()) {
                                        isSave = true;
                                    } else {
                                        isSave = false;
                                    }
                                } catch (Exception e) {
                                    isSave = false;
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                Log.d("ssssss", error);
                                isSave = false;
                            }
                        });
    }

    public String getCustomId(Context context) {
        // Reads the "kx" preferences and returns "" when no customer id has been stored.
        SharedPreferences prefs = context.getSharedPreferences("kx", Context.MODE_PRIVATE);
        String custom_id = prefs.getString("custom_id", "");
        return custom_id;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back icon, so both exits follow the same rule.
        if (orderno != null && orderno.length() > 0) {
            finish();
        } else {
            onShowConfirm("返回后已经开出的处方将被删除，确定返回吗？");
        }

    }
}
