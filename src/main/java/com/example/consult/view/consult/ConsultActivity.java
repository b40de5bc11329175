/*
 * Runs a video consultation screen. It reads order details from the launching Intent, checks three
 * permissions, then creates the RTC engine and shows the local camera preview; no channel is
 * joined yet. The call is driven by integer-coded broadcasts handled by NotificationReceiver. A
 * start notification supplies the channel and business id and joins the channel, a match
 * notification loads doctor details in the background, and ending notifications stop
 * ConsultService, tear down video and then open RecipeActivity or simply finish. The flags
 * mCallEnd and joinSuccess are shared by these paths and by onDestroy to decide whether leaving
 * the channel and stopping the service are still needed.
 */
package com.example.consult.view.consult;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.consult.R;
import com.example.consult.common.CodeEnum;
import com.example.consult.service.ConsultService;
import com.example.consult.view.BaseActivity;
import com.example.consult.view.recipe.RecipeActivity;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.uikit.logger.LoggerRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultActivity extends BaseActivity {
    private static final String TAG = ConsultActivity.class.getSimpleName();

    /**
     * Single request code for every permission request, so onRequestPermissionsResult can
     * recognise the answer.
     */
    private static final int PERMISSION_REQ_ID = 22;

    /**
     * All three are requested together whenever one is missing; onRequestPermissionsResult reads
     * grantResults 0 to 2 in this same order.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private RtcEngine mRtcEngine;
    /**
     * Starts true so onDestroy skips leaving the channel and stopping the service when no
     * consultation began; the MOBILE_LOGIN branch and startCall set it false, endCall sets it back
     * to true.
     */
    private boolean mCallEnd = true;
    /**
     * Starts false, meaning the microphone is sent; flipped by onLocalAudioMuteClicked.
     */
    private boolean mMuted;

    private RelativeLayout mLocalContainer;
    private RelativeLayout mRemoteContainer;
    private SurfaceView mLocalView;
    private SurfaceView mRemoteView;

    private ImageView mCallBtn;
    private ImageView mMuteBtn;
    private ImageView mSwitchCameraBtn;

    private String appId;
    private String uid;
    private String orderId;
    private String orderno;
    private Long businessId;

    private TextView docName;
    private TextView docDepartment;
    private TextView docTitle;
    private TextView docHospital;
    private ImageView docImage;
    private Button btnUploadRecipe;

    /**
     * Set on the engine callback thread once the join succeeds; endCall and onDestroy call
     * leaveChannel only when it is true.
     */
    private boolean joinSuccess = false;
    private boolean pushDrug = false;
    private String doctorName;
    private List<String> recipePicList;

    private LoggerRecyclerView mLogView;

    private NotificationReceiver notificationReceiver;
    /**
     * Kept so onDestroy can cancel pending work; each task clears its own field in onPostExecute.
     */
    private AsyncTask doctorDetailTask;
    private AsyncTask uploadRecipeTask;

    /**
     * Engine callbacks arrive off the UI thread, so view changes are posted with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

            joinSuccess = true;

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {

            // The first decoded frame from a remote user is what triggers creating that user's
            // renderer.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {

            // When the remote side goes offline the whole consultation is closed and the screen
            // finishes without opening the recipe page.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft();
                }
            });
        }
    };

    /**
     * Adds at most one renderer per remote uid: the uid is stored as the view tag, so a repeated
     * callback for uid 42 finds the child tagged 42 and returns without adding a second view.
     */
    private void setupRemoteVideo(int uid) {
        int count = mRemoteContainer.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View v = mRemoteContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }

        if (view != null) {
            return;
        }

        // The view is attached and bound to the uid before it is tagged; the tag is what lets the
        // lookup above find it on the next callback.
        mRemoteView = RtcEngine.CreateRendererView(getBaseContext());
        mRemoteContainer.addView(mRemoteView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mRemoteView.setTag(uid);

    }

    /**
     * Order matters: drop the remote view, stop the service, end the call (which leaves the
     * channel if joined), then close the screen.
     */
    private void onRemoteUserLeft() {
        removeRemoteVideo();
        disConnect();
        endCall();
        finish();
    }

    /**
     * mRemoteView is cleared even when already null, so repeated calls do nothing harmful.
     */
    private void removeRemoteVideo() {
        if (mRemoteView != null) {
            mRemoteContainer.removeView(mRemoteView);
        }
        mRemoteView = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);

        Intent intent = getIntent();
        // appId is later passed to RtcEngine.create; absent extras come back as null.
        appId = intent.getStringExtra("appId");
        uid = intent.getStringExtra("uid");
        orderId = intent.getStringExtra("orderId");
        orderno = intent.getStringExtra("orderno");
        initUI();

        // && short-circuits, so the first missing permission requests all three and skips the
        // other checks; the engine is then started from onRequestPermissionsResult instead.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
            initEngineAndJoinChannel();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cdfortis.gophar.NOTIFICATION");
        notificationReceiver = new NotificationReceiver();
        ContextCompat.registerReceiver(this, notificationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initUI() {
        mLocalContainer = findViewById(R.id.local_video_view_container);
        mRemoteContainer = findViewById(R.id.remote_video_view_container);
        mCallBtn = findViewById(R.id.btn_call);
        mMuteBtn = findViewById(R.id.btn_mute);
        mSwitchCameraBtn = findViewById(R.id.btn_switch_camera);
        mLogView = findViewById(R.id.log_recycler_view);
        btnUploadRecipe = (Button)findViewById(R.id.btn_upload_recipe);
        //doctor info view
        docImage = (ImageView)findViewById(R.id.doctor_img);
        docName = (TextView)findViewById(R.id.doctor_name);
        docDepartment = (TextView)findViewById(R.id.doctor_department);
        docTitle = (TextView)findViewById(R.id.doctor_title);
        docHospital = (TextView)findViewById(R.id.doctor_hospital);
    }

    /**
     * Returns true only when already granted; otherwise starts an asynchronous request for the
     * whole REQUESTED_PERMISSIONS array and returns false.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == PERMISSION_REQ_ID) {
            // A short result array, as when the dialog is dismissed, or any single denial shows a
            // toast and closes the screen; only three grants start the engine.
            if (grantResults.length < REQUESTED_PERMISSIONS.length ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                showLongToast("暂无权限，请在手机设置里开启权限");
                finish();
                return;
            }

            initEngineAndJoinChannel();
        }
    }

    /**
     * Posting through runOnUiThread lets the receiver and engine callbacks call this from any
     * thread.
     */
    private void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Prepares the engine and local preview only; the channel is joined later by startCall when
     * AV_START arrives.
     */
    private void initEngineAndJoinChannel() {
        initializeEngine();
        setupVideoConfig();
        setupLocalVideo();
    }

    private void initializeEngine() {
        try {
            // Engine creation failure is rethrown as a RuntimeException rather than continuing
            // with a null mRtcEngine.
            mRtcEngine = RtcEngine.create(getBaseContext(), appId, mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

    }

    private void setupVideoConfig() {
        mRtcEngine.enableVideo();

        // Encodes 640x360 at 15 fps with orientation locked to portrait.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    private void setupLocalVideo() {
        mLocalView = RtcEngine.CreateRendererView(getBaseContext());
        // Keeps the local surface drawn above the remote surface so the small preview stays
        // visible.
        mLocalView.setZOrderMediaOverlay(true);
        mLocalContainer.addView(mLocalView);
        // uid 0 in the canvas refers to the local user.
        mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    private void joinChannel(String channelId) {
        String accessToken = getString(R.string.agora_access_token);
        // An empty token or the placeholder resource value becomes null, so the join is made
        // without a token.
        if (TextUtils.isEmpty(accessToken) || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            accessToken = null;
        }
        // uid 0 lets the engine assign one; the uid extra from the Intent is not used here.
        mRtcEngine.joinChannel(accessToken, channelId, "Extra Optional Data", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup is needed only while a consultation is marked active; the channel is left only
        // if the join succeeded.
        if (!mCallEnd) {
            if(joinSuccess) {
                leaveChannel();
            }
            disConnect();
        }

        unregisterReceiver(notificationReceiver);

        // Releases the engine, so it must come after leaveChannel above.
        RtcEngine.destroy();

        if (doctorDetailTask != null) {
            doctorDetailTask.cancel(true);
            doctorDetailTask = null;
        }

        if (uploadRecipeTask != null) {
            uploadRecipeTask.cancel(true);
            uploadRecipeTask=null;
        }
    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    public void onLocalAudioMuteClicked(View view) {
        mMuted = !mMuted;
        mRtcEngine.muteLocalAudioStream(mMuted);
        // The button icon follows the new mute state.
        int res = mMuted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        mMuteBtn.setImageResource(res);
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    public void onCallClicked(View view) {
        // The hang-up button ends the consultation and goes on to the recipe page.
        stopConsult(true);
    }

    /**
     * 停止咨询
     */
    private void stopConsult(boolean closeServer) {
        // Stops the service and tears down video first; closeServer true then opens
        // RecipeActivity, which also finishes, while false only finishes.
        disConnect();
        endCall();
        if(closeServer) {
            goToRecipePage();
        }else {
            finish();
        }
    }

    public void onUploadRecipeClick(View view) {
        //本未实现上传图片功能，获取图片地址功能，使用固定URL代替
        recipePicList = new ArrayList<String>();
        recipePicList.add("https://files.example/wxPresImg/2020/4/493928_1586222634941.jpg");
        recipePicList.add("https://files.example/wxPresImg/2020/4/493927_1586222403616.jpg");
        if(recipePicList!=null && recipePicList.size()!=0) {
            // On success the task forwards the returned picture paths to ConsultService as a FILE
            // notification.
            uploadRecipeTask = getUploadRecipeTask(businessId, recipePicList);
        }else{
            showLongToast("需实现上传图片功能，获取图片地址功能");
        }

    }

    /**
     * 开始咨询
     */
    private void startCall(String channelCode) {
        // Marked active before joining so onDestroy still cleans up if the join callback never
        // arrives.
        mCallEnd = false;
        joinChannel(channelCode);
    }

    /**
     * 结束咨询
     */
    private void endCall() {
        // The local preview is always removed; remote video and the channel are touched only after
        // a successful join.
        mCallEnd = true;
        removeLocalVideo();
        if (joinSuccess) {
            removeRemoteVideo();
            leaveChannel();
        }
    }

    /**
     * 关闭长连接
     */
    private void  disConnect(){
        //关闭长连接
        Intent intent = new Intent(this, ConsultService.class);
        intent.putExtra("notification", 0);
        stopService(intent);
    }

    private void removeLocalVideo() {
        if (mLocalView != null) {
            mLocalContainer.removeView(mLocalView);
        }
        mLocalView = null;
    }

    /**
     * Dispatches on the int extra "notification", which defaults to 0 when absent, so a broadcast
     * without it is treated as the end of the consultation.
     */
    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                //获取通知类型
                int action = intent.getIntExtra("notification", 0);
                if (action == 0) {
                    showLongToast("结束咨询");
                    // Acts only while the call is active, so an end notice after a hang-up here
                    // does not open the recipe page twice.
                    if(!mCallEnd){
                        endCall();
                        goToRecipePage();
                    }

                } else if (action == DispatcherEnum.MOBILE_LOGIN.getValue()) {
                    // The message must be numeric text; missing or non-numeric text throws and
                    // ends in the catch below, which only logs. mCallEnd becomes false whatever
                    // the value.
                    int authVal = Integer.valueOf(intent.getStringExtra("notification_msg"));
                    if(authVal!=0) {
                        mLogView.logW("没有咨询权限");
                    }else{
                        mLogView.logI("等待分配医生");
                    }
                    mCallEnd=false;

                } else if (action == DispatcherEnum.AV_START.getValue()) {
                    mLogView.logI("业务开始");
                    String notificationMessage = intent.getStringExtra("notification_msg");
                    // Expects JSON such as {"channelId":"c1","busiId":"123"}, which joins channel
                    // c1 and sets businessId to 123; the channel is joined before busiId is
                    // parsed.
                    JSONObject notificationMessageObj = new JSONObject(notificationMessage);
                    String channelId = notificationMessageObj.optString("channelId");
                    startCall(channelId);
                    businessId = Long.valueOf(notificationMessageObj.optString("busiId"));

                }else if (action == DispatcherEnum.PUSH_DRUG.getValue()) {
                    String notificationMessage = intent.getStringExtra("notification_msg");
                    pushDrug = true;
                    // The drug list is logged raw, then formatted by showDrugs for the on-screen
                    // log.
                    JSONArray drugInfo = new JSONObject(notificationMessage).optJSONArray("drugInfos");
                    Log.i(TAG,"推荐药品："+drugInfo.toString());
                    mLogView.logI("推荐药品：");
                    mLogView.logI(showDrugs(drugInfo));

                }else if (action == DispatcherEnum.FILE.getValue()) {
                    //处方文件通知不做处理

                } else if (action == DispatcherEnum.WATCH_WAIT.getValue()) {
                    String waitTime = intent.getStringExtra("notification_msg");
                    Log.i(TAG,"wait :"+waitTime);
                    mLogView.logI("前面还有 "+waitTime+" 人咨询，请等候");

                }else if (action == DispatcherEnum.END_BUSINESS.getValue()) {
                    showLongToast("业务结束");
                    // Business end opens the recipe page; match failure, no answer and unknown
                    // codes below only finish.
                    stopConsult(true);
                    //结束业务

                } else if (action == DispatcherEnum.WATCH_FAILURE.getValue()) {
                    showLongToast("匹配失败");
                    stopConsult(false);
                } else if (action == DispatcherEnum.WATCH_SUCCESS.getValue()) {
                    //保存医生信息
                    String staffinfo = intent.getStringExtra("notification_msg");
                    Log.i(TAG,"------匹配成功");
                    mLogView.logI("匹配成功 医生账号："+staffinfo);
                    // The staff info text is used as the account for the doctor-detail lookup.
                    doctorDetailTask = getDoctorDetailTask(staffinfo);

                } else if (action ==DispatcherEnum.NO_ANSWER.getValue()){
                    showLongToast("呼叫超时，无人应答");
                    stopConsult(false);

                }else {
                    showLongToast("异常状态，结束业务");
                    stopConsult(false);
                    //结束业务
                }
            } catch (Exception e) {
                // Any parse or lookup error is only logged; the screen stays as it is.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }


    /**
     * Formats each drug as name, tab, unit in parentheses, two tabs, then × and count;
     * {"cnName":"A","unit":"box","count":2} gives "A\t(box)\t\t×2". A null or empty array gives
     * "".
     */
    private String showDrugs(JSONArray drugs) {

        if (drugs == null || drugs.length() == 0) {
            return "";
        }

        int count = drugs.length();
        StringBuilder builder = new StringBuilder();
        JSONObject jsonDrug = null;
        for (int i = 0; i < count; i++) {
            jsonDrug = drugs.optJSONObject(i);
            builder.append(jsonDrug.optString("cnName"));
            builder.append("\t").append("(").append(jsonDrug.optString("unit")).append(")");
            builder.append("\t\t").append("×").append((int) jsonDrug.optInt("count"));
        }

        return builder.toString();
    }

    /**
     * 查询医生详细信息
     */

    private AsyncTask getDoctorDetailTask(final String account) {

        // Runs the network lookup in the background; an exception is kept in the field e because
        // onPostExecute cannot receive it, and is checked there on the UI thread.
        return new AsyncTask<Void, Void, JSONObject>() {

            Exception e;

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    return getApplicationClient().getDoctorDetail(account);
                } catch (Exception e) {
                    this.e = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {

                // Cleared first so onDestroy does not cancel a task that has already finished.
                doctorDetailTask = null;

                if (e != null) {
                    Log.e(TAG, e.getMessage(), e);
                    return;
                }

                Log.i(TAG, "doctorDetail:" + result);

                if (result == null) {
                    return;
                }

                JSONObject returnCodeObj = result.optJSONObject("returnCode");
                // Only a returnCode key equal to CodeEnum.SUCCESS shows the doctor; missing data
                // fields fall back to "无".
                if (!CodeEnum.SUCCESS.getKey().equals(returnCodeObj.optString("key"))) {
                    mLogView.logW("获取医生信息失败");
                    return ;
                }

                //显示医生信息
                JSONObject docInfoData = result.optJSONObject("data");
                String avatar;
                doctorName= docInfoData.optString("docName","无");
                docName.setText(doctorName);
                docTitle.setText(docInfoData.optString("title","无"));
                docHospital.setText(docInfoData.optString("hospitalName","无"));
                docDepartment.setText(docInfoData.optString("dpmtName","无"));

                if((avatar = docInfoData.optString("avatar")) != null ){
                    Uri uri = Uri.parse(avatar);
                    docImage.setImageURI(uri);

                }
            }
        }.execute();

    }

    /**
     * 上传处方
     */
    private AsyncTask getUploadRecipeTask(final Long businessId, final List<String> filePathList) {

        // Same pattern as the doctor lookup: background upload, exception held in e, result read
        // on the UI thread.
        return new AsyncTask<Void, Void, JSONObject>() {

            Exception e;

            @Override
            protected void onPreExecute() {
                mLogView.logI("上传处方.....");
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    return getApplicationClient().uploadFileAllPath(String.valueOf(businessId), filePathList);
                } catch (Exception e) {
                    this.e = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {

                uploadRecipeTask = null;
                mLogView.logI("上传处方结束....");

                if (e != null) {
                    Log.e(TAG, e.getMessage(), e);
                    return;
                }

                Log.i(TAG, "upload recipe result:" + result.toString());

                //获取对应的上传处方通知代码
                JSONObject returnCodeObj = result.optJSONObject("returnCode");
                // A non-success return code ends quietly, with only the "finished" log line
                // already shown.
                if (!CodeEnum.SUCCESS.getKey().equals(returnCodeObj.optString("key"))) {
                    return ;
                }

                JSONObject dataObj = result.optJSONObject("data");
                JSONArray picPathList = dataObj.optJSONArray("picPathList");
                //提交处方到服务器
                Intent intent = new Intent(ConsultActivity.this, ConsultService.class);
                // The paths go to ConsultService as JSON array text under the FILE code; the
                // service handles submission.
                intent.putExtra("notification", DispatcherEnum.FILE.getValue());
                intent.putExtra("notification_msg", picPathList.toString());
                ConsultActivity.this.startService(intent);

            }
        }.execute();

    }

    /**
     * 获取实体处方，跳转到购买页面
     */
    private void goToRecipePage() {

        // businessId comes from the last AV_START notification; orderno is passed only when
        // non-empty, and finish keeps Back from returning to the call.
        Intent intent = new Intent(ConsultActivity.this, RecipeActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("orderId", orderId);
        if( orderno!=null && orderno.length()>0){
            intent.putExtra("orderno", orderno);
        }
        startActivity(intent);
        finish();

    }
}
