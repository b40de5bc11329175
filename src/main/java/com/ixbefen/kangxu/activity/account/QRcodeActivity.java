/*
 * Shows a QR code that encodes a registration URL built from the current user's custom id and a
 * type taken from the "content" extra. A background task fetches the user's avatar, then the main
 * thread builds the QR image with the avatar embedded, or the bundled logo if no avatar was
 * fetched. The title-bar menu opens a popup that either sends a capture of ll_bitmap (the code
 * plus its caption) to WeChat or saves that capture to storage. The shared fields bitmap, bitmapqr
 * and url link init, the task and the popup actions.
 */
package com.ixbefen.kangxu.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.Util;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class QRcodeActivity extends BaseActivity{

    private ImageView img_qrcode;
    private TextView tv_dis;
    private String type;
    private LinearLayout ll_bitmap;
    private PopupWindow mPopupWindowAvatar;
    /**
     * bitmap is the image placed in the middle of the code (avatar or logo); bitmapqr is the
     * finished QR image.
     */
    private Bitmap bitmap,bitmapqr;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setLeft(0,R.mipmap.ic_esc);
        setRight(0, R.mipmap.authenticate_options, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindowUpdateAvatar(view);
            }
        });
        setStatusBarColor();
        setTitleText("二维码");
        Intent intent = getIntent();
        if(intent!=null){
            // type stays null when there is no intent, which later selects the default type.
            type = intent.getStringExtra("content");
        }
        init();
    }

    public void init() {
        tv_dis = findViewById(R.id.tv_dis);
        ll_bitmap = findViewById(R.id.ll_bitmap);
        img_qrcode = findViewById(R.id.img_qrcode);
        // Example: content "1" sets the first caption and type=1; content "2" sets the other
        // caption and type=2; a missing or empty extra sends type=3 and leaves the caption
        // unchanged.
        if(type!=null&&type.length()>0){
            if(type.equals("1")){
                tv_dis.setText("扫一扫上面的二维码图案，成为社区员");
            }else{
                tv_dis.setText("扫一扫上面的二维码图案，成为用户");
            }
            url = "http://m.shop.example/site/appregister?superid="+SharedPredUtils.GetUser(this).getCustom_id()+"&type="+type;
        }else{
            url = "http://m.shop.example/site/appregister?superid="+SharedPredUtils.GetUser(this).getCustom_id()+"&type=3";
        }
        // QR generation waits for the task, because the avatar comes from the network and cannot
        // be fetched on the main thread.
        new MyTask().execute();
    }

    private void showPopWindowUpdateAvatar(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_add_attachment, null);
        mPopupWindowAvatar = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // As in the other popups, the background drawable lets outside touches and the back key
        // dismiss this focusable full-screen popup.
        mPopupWindowAvatar.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        contentView.findViewById(R.id.cancel_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindowAvatar.dismiss();
            }
        });
        TextView takePhone = (TextView) contentView.findViewById(R.id.take_phone_tv);
        takePhone.setText("分享");
        takePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scene 0 sends the capture to a chat session rather than the timeline.
                wechatShare(0);
                mPopupWindowAvatar.dismiss();
            }
        });
        TextView selectedPhone = (TextView) contentView.findViewById(R.id.select_phone_tv);
        selectedPhone.setText("保存到手机");
        selectedPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the layout as currently drawn, so the caption is saved with the code. A
                // null or empty path counts as failure.
                String savedFilePath = ImageUtil.saveBitmapFile(ImageUtil.createBitmapFromView(ll_bitmap));
                if(savedFilePath!=null&&savedFilePath.length()>0){
                    tip("保存成功");
                }else{
                    tip("保存失败");
                }
                mPopupWindowAvatar.dismiss();
            }
        });
        LinearLayout ll_bg = contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindowAvatar.dismiss();
            }
        });
        mPopupWindowAvatar.showAtLocation(v, Gravity.NO_GRAVITY, x, y + mPopupWindowAvatar.getHeight());
        mPopupWindowAvatar.showAsDropDown(v);
    }

    private boolean wechatShare(int scene) {
        int WXSceneSession  = 0;
        int WXSceneTimeline = 1;
        IWXAPI api = WXAPIFactory.createWXAPI(this,  Const.WX_APP_ID);
        // The app id is registered with the SDK before the install check and the send request.
        boolean wxInstalled = api.registerApp(Const.WX_APP_ID);//将该app注册到微信
        wxInstalled= api.isWXAppInstalled();
        if (!wxInstalled) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return true;
        }
        Bitmap bm = ImageUtil.createBitmapFromView(this.ll_bitmap);
        WXImageObject imgObj = new WXImageObject(bm);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap resizeBmp =  bm;
        // Sends a 500×500 scaled copy as the message thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(resizeBmp, 500, 500, true);
        bm.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds plus a fixed suffix gives each request its own
        // transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis()) + "kx";
        req.message = msg;
        req.scene = scene==0 ? WXSceneSession : WXSceneTimeline;

        // Returns whether the SDK accepted the request, not whether the share completed.
        boolean sent = api.sendReq(req);
        return sent;
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws when the width or
     * height is zero.
     */
    public Bitmap createViewBitmap(View v)    {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * The Map result carries nothing. The fetched avatar is passed to onPostExecute through the
     * bitmap field instead.
     */
    private class MyTask extends AsyncTask<Void,Void,Map<String, String>> {

        @Override
        protected void onPreExecute() {
            // The loading dialog stays up until onPostExecute dismisses it.
            RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label,true);
        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            RoleDialog.dismissDialog();
            if(url!=null){
                // Falls back to the bundled logo when the avatar fetch returned nothing.
                if(bitmap==null){
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logoqr);
                }
                // If even the logo failed to decode, a plain 500×500 code is made; otherwise the
                // center image is embedded.
                if(bitmap == null) bitmapqr = ImageUtil.createQRImage(url, 500, 500);
                else
                bitmapqr = ImageUtil.createQRImage(url, bitmap, QRcodeActivity.this);
                img_qrcode.setImageBitmap(bitmapqr);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // Runs on a worker thread. AsyncTask makes this write visible to onPostExecute, which
            // runs on the main thread afterwards.
            bitmap = ImageUtil.getHttpBitmap(SharedPredUtils.GetUser(QRcodeActivity.this).getAvatar());
            return null;
        }
    }
}
