/*
 * Screen where the user writes a question for a doctor, can attach one photo, and submits through
 * ImgTextPersenterImpl; when the presenter calls onSuccess it logs into TUIKit under the stored
 * user's nickname and opens a one-to-one chat with the doctor. A photo is added through a popup,
 * then a permission check whose outcome arrives in success(requestCode), then a camera or gallery
 * activity whose result returns to onActivityResult keyed by request code. Each capture path first
 * sets imgString to a new timestamped .jpeg path under FileUtil.SDPATH. The result handlers later
 * overwrite that same file with a compressed bitmap and pass its path to mPersenter.UpdateAvatar,
 * so imgString must be set before any result is handled.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.callback.permissionInterface;
import com.ixbefen.kangxu.persenter.ImgTextPersenterImpl;
import com.ixbefen.kangxu.tencentim.GenerateTestUserSig;
import com.ixbefen.kangxu.tencentim.UserInfo;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.MIUIUtils;
import com.ixbefen.kangxu.util.PermissionUtils;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.inquiry.ImgTextView;
import com.ixbefen.kangxu.widget.CircleImageView;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImgTextActivity extends BaseActivity implements ImgTextView, View.OnClickListener, permissionInterface {

    private LinearLayout ll_top;
    private CircleImageView img_avatar;
    private TextView tv_name;
    private TextView tv_title;
    private TextView tv_specialty;
    private TextView tv_submit;
    private PopupWindow mPopupWindowAvatar;
    private ImgTextPersenterImpl mPersenter;
    private EditText et_content;
    private ImageView img_add;
    private LinearLayout ll_img;
    private String imgurl = "";

    /**
     * Content URI handed to the camera as EXTRA_OUTPUT; onActivityResult falls back to it when the
     * camera returns no Intent.
     */
    private Uri photoUri;
    /**
     * URI returned by ImageUtil.startPhotoZoomxiaomi; setPicToView reads the image from it when
     * the result Intent carries no extras.
     */
    private Uri uritempFile;
    private String imgName;
    /**
     * Full path of the attachment file: FileUtil.SDPATH followed by 'IMG'_yyyyMMddHHmmss and
     * ".jpeg"; every result handler compresses into this path.
     */
    private String imgString;
    /**
     * Set by Capture to the file the camera writes into; being static, it is shared by all
     * instances and stays set after this activity finishes.
     */
    public static File tempFile;

    /**
     * setLetterSpacing further down exists only from API 21, which is the level this annotation
     * declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_text);
        setLeft(0,R.mipmap.setting_close_normal);
        setStatusBarColor();
        setTitleText("图文咨询");
        TextView textView = (TextView)findViewById(R.id.tx_title_center);
        textView.setTextColor(this.getResources().getColor(R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f);
        textView.getPaint().setFakeBoldText(true);
        textView.setLetterSpacing(0.09f);
        // Views are bound before the presenter is built and initialised, so any view callback made
        // from mPersenter.init() finds non-null fields.
        init();
        mPersenter=new ImgTextPersenterImpl(this,this);
        mPersenter.init();
    }

    private void init(){
        ll_img = findViewById(R.id.ll_img);
        ll_top = findViewById(R.id.ll_top);
        img_avatar = findViewById(R.id.img_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_title = findViewById(R.id.tv_title);
        tv_specialty = findViewById(R.id.tv_specialty);
        tv_submit = findViewById(R.id.tv_submit);
        et_content = findViewById(R.id.et_content);
        img_add = findViewById(R.id.img_add);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is left to the presenter, which can read the question through
                // getContent() and the launching Intent through getIntentData(); on success it
                // calls back into onSuccess below.
                mPersenter.load();


            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowUpdateAvatar(v);
            }
        });

    }

    /**
     * Builds a full-screen, focusable popup with three options that route to this activity's
     * onClick; tapping the ll_bg backdrop dismisses it. The empty BitmapDrawable background is
     * what lets the popup close on outside touches and back presses on older platform versions.
     */
    private void showPopWindowUpdateAvatar(View v) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_add_attachment, null);
        mPopupWindowAvatar = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindowAvatar.setBackgroundDrawable(new BitmapDrawable());
        int[] postion = new int[2];
        v.getLocationOnScreen(postion);
        int x = postion[0];
        int y = postion[1];
        View linearLayout;
        linearLayout = view.findViewById(R.id.cancel_pop);
        linearLayout.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.take_phone_tv);
        linearLayout.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.select_phone_tv);
        linearLayout.setOnClickListener(this);
        LinearLayout linearLayout2 = view.findViewById(R.id.ll_bg);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowAvatar.dismiss();
            }
        });
        mPopupWindowAvatar.showAtLocation(v, Gravity.NO_GRAVITY, x, y + mPopupWindowAvatar.getHeight());
        mPopupWindowAvatar.showAsDropDown(v);
    }
    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
        // The stored user's nickname serves as the chat user id, and the signature is generated
        // for that same id so it matches the login call.
        UserInfo.getInstance().setUserId(SharedPredUtils.GetUser(this).getNickname());
        String userSig = GenerateTestUserSig.genTestUserSig(SharedPredUtils.GetUser(this).getNickname());
        TUIKit.login(SharedPredUtils.GetUser(this).getNickname() , userSig , new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                // The login callback is not guaranteed to run on the main thread, so the failure
                // toast is posted to the UI thread.
                ImgTextActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败, errCode = " + code + ", errInfo = " + desc);
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                ChatInfo chatInfo = new ChatInfo();
                //会话类型：单聊
                chatInfo.setType(1);
                //对方id
                chatInfo.setId(mPersenter.getDoctorname());
                // The doctor's name from the presenter is used both as the peer id and as the
                // title shown in the chat.
                chatInfo.setChatName(mPersenter.getDoctorname());
                Intent intent = new Intent(ImgTextActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo",chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ImgTextActivity.this.startActivity(intent);
                // finish() removes this form from the back stack, so leaving the chat does not
                // return to the submitted question.
                finish();
            }
        });



    }

    @Override
    public void onShow(String str) {
            tip(str);
    }

    @Override
    public void errer(int code) {

    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    @Override
    public String getContent() {

        // Trimmed, so a question of only spaces reaches the presenter as an empty string.
        return et_content.getText().toString().trim();
    }

    @Override
    public void setTv_name(String name) {
        tv_name.setText(name);
    }

    @Override
    public void setTv_title(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setTv_specialty(String specialty) {
        tv_specialty.setText("擅长："+specialty);
    }

    @Override
    public String getImgUrl() {
        return null;
    }



    @Override
    public void onClick(View v) {
        // Each option asks for permissions with its own request code (100 for the camera with
        // storage, 200 for the gallery with storage only). Passing this as the permissionInterface
        // means the granted case returns through success(requestCode).
        switch (v.getId()) {
            case R.id.cancel_pop:
                mPopupWindowAvatar.dismiss();
                break;
            case R.id.take_phone_tv:
                //判断有没有相机权限和读写权限
                PermissionUtils.checkPermission(this, ll_top, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100, this);
                break;
            case R.id.select_phone_tv:
                PermissionUtils.checkPermission(this, ll_top,  new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200, this);
                break;
        }
    }

    @Override
    public void success(int requestCode) {
        // Only code 100 means camera; any other code, in practice 200, opens the gallery.
        if (requestCode == 100) {
            // When MIUIUtils.getSystem() is true the camera is given a FileProvider URI for the
            // target file. The authority packageName + ".fileprovider" must match a provider
            // declared in the manifest, otherwise getUriForFile throws.
            if (MIUIUtils.getSystem()) {
                FileUtil.createSDCardDir();
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
                imgName = format.format(date);
                imgString = FileUtil.SDPATH + imgName + ".jpeg";
                File filefile = new File(imgString);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //将file转换成uri
                photoUri = FileProvider.getUriForFile(ImgTextActivity.this, getPackageName() + ".fileprovider", filefile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 0);
            } else {
                Capture();
            }
        } else {
            Storage();
        }
    }

    /**
     * Opens the gallery picker under request code 1. imgString is prepared even though picking
     * writes nothing there, because the later crop result is compressed into that path.
     */
    private void Storage() {
        FileUtil.createSDCardDir();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
        imgName = format.format(date);
        imgString = FileUtil.SDPATH + imgName + ".jpeg";
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
        mPopupWindowAvatar.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the camera, 1 the gallery pick, and 2 is handed to setPicToView; other codes
        // are ignored.
        switch (requestCode) {
            case 0://相机
                if (MIUIUtils.getSystem()) {
                    // A cancelled capture leaves the preview, the file and the presenter
                    // untouched.
                    if (resultCode != RESULT_CANCELED) {
                        uritempFile = ImageUtil.startPhotoZoomxiaomi(ImgTextActivity.this, Uri.fromFile(new File(imgString)));
                    }
                } else {
                    if (resultCode != RESULT_CANCELED) {
                        if (Build.VERSION.SDK_INT < 24) {
                            File images = new File(imgString);
                            if (MIUIUtils.getSystem()) {
                                uritempFile = ImageUtil.startPhotoZoomxiaomi(ImgTextActivity.this, Uri.fromFile(images));
                            } else {
                                ImageUtil.startPhotoZoom(ImgTextActivity.this, Uri.fromFile(images));
                            }

                        } else {
                            File images = new File(imgString);
                            // With EXTRA_OUTPUT set, cameras often return a null Intent; photoUri
                            // is then the only way to find the image.
                            Uri uri = data != null ? data.getData() : photoUri;
                            Bitmap bitmap = ImageUtil.getBitmapFromUri(ImgTextActivity.this, uri);
                            if (bitmap != null) {
                                ImageView imageView = new ImageView(ImgTextActivity.this);
                                imageView.setImageBitmap(bitmap);
                                try {
                                    // Child index 1 of ll_img holds the current preview.
                                    // removeViewAt throws when there is no such child yet, and the
                                    // empty catch lets the first attachment go through; adding at
                                    // index 1 afterwards keeps at most one preview.
                                    ll_img.removeViewAt(1);

                                } catch (Exception e) {

                                }
                                ll_img.addView(imageView, 1);
                                File file = new File(imgString);
                                // The old file is deleted so compressImage writes a fresh file; 30
                                // is the value compressImage receives for this attachment.
                                if (file.exists()) {
                                    file.delete();
                                }
                                ImageUtil.compressImage(bitmap, file, 30);
                                mPersenter.UpdateAvatar(imgString);
                            }

                        }
                    }
                }
                break;
            case 1:
                if (data != null) {
                    if (MIUIUtils.getSystem()) {
                        // Only the MIUIUtils.getSystem() variant returns a URI, which is kept so
                        // setPicToView can read the cropped image from it.
                        uritempFile = ImageUtil.startPhotoZoomxiaomi(ImgTextActivity.this, data.getData());
                    } else {
                        ImageUtil.startPhotoZoom(ImgTextActivity.this, data.getData());
                    }

                }
                break;
            case 2:
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Takes the image from the bitmap under the "data" extra when extras exist, otherwise decodes
     * it from uritempFile. Either way the preview is replaced, the bitmap is compressed into
     * imgString, and the path goes to the presenter.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (picdata.getExtras() != null) {
            Bitmap bmap = extras.getParcelable("data");
            ImageView imageView = new ImageView(ImgTextActivity.this);
            imageView.setImageBitmap(bmap);
            try {
                ll_img.removeViewAt(1);

            } catch (Exception e) {

            }
            ll_img.addView(imageView, 1);
            File file = new File(imgString);
            if (file.exists()) {
                file.delete();
            }
            ImageUtil.compressImage(bmap, file, 30);
            mPersenter.UpdateAvatar(imgString);
        } else {
            // try-with-resources closes the stream even when decoding fails; an IOException only
            // shows a tip and leaves the previous preview in place.
            try (InputStream fis = ImgTextActivity.this.getContentResolver().openInputStream(uritempFile)) {
                Bitmap bitmap = BitmapFactory.decodeStream(fis);

                ImageView imageView = new ImageView(ImgTextActivity.this);
                imageView.setImageBitmap(bitmap);
                try {
                    ll_img.removeViewAt(1);

                } catch (Exception e) {

                }
                ll_img.addView(imageView, 1);
                File file = new File(imgString);
                if (file.exists()) {
                    file.delete();
                }
                ImageUtil.compressImage(bitmap, file, 30);
                mPersenter.UpdateAvatar(imgString);

            } catch (IOException e) {
                e.printStackTrace();
                tip("保存图片失败，请检查是否有权限");
            }


        }


    }

    /**
     * Starts the camera under request code 0 after choosing the output file. Below API 24 a plain
     * file URI is passed. From 24 on, the path is registered in MediaStore through the DATA
     * column, and the content URI this returns is what the camera writes to.
     */
    private void Capture() {
        FileUtil.createSDCardDir();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
        imgName = format.format(date);
        imgString = FileUtil.SDPATH + imgName + ".jpeg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = new File(imgString);
        if (Build.VERSION.SDK_INT < 24) {
            Uri uri = Uri.fromFile(new File(imgString));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        } else {
            // 通过媒体库登记文件路径，获得content uri
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        startActivityForResult(intent, 0);
        mPopupWindowAvatar.dismiss();
    }
}
