/*
 * Shows the member's profile (avatar, points, grade, nickname) and lets them change nickname,
 * password, contact details and avatar, toggle a stored music preference and log out. The activity
 * is the view for UserCenterPersenterImpl: the presenter pushes values in through the set*
 * methods, reads popup input through the Get* methods and closes popups through the Show* methods.
 * Avatar changes go popup → PermissionUtils check (request 100 for camera, 200 for gallery) →
 * success or onRequestPermissionsResult → a camera or gallery intent → onActivityResult (codes 0,
 * 1, 2) → compress to imgString → UpdateAvatar. imgName and imgString must be set before an intent
 * is launched, because the result handlers write and upload that path.
 */
package com.ixbefen.kangxu.activity.account;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.callback.permissionInterface;
import com.ixbefen.kangxu.persenter.UserCenterPersenterImpl;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.MIUIUtils;
import com.ixbefen.kangxu.util.PermissionUtils;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.home.UserCenterView;
import com.ixbefen.kangxu.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * onClick serves the page's text buttons and also the avatar popup's cancel, camera and gallery
 * buttons, which showPopWindowUpdateAvatar wires to this activity; permission outcomes come back
 * through permissionInterface.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, UserCenterView, permissionInterface {

    private CircleImageView img_avatar;
    private TextView txt_point,txt_grade,txt_nickname;
    private TextView txt_update_nickname,txt_update_avatar,
            txt_update_pass,txt_exit,txt_update_contact;
    private EditText edit_oldpass,edit_newpass,edit_a_newpass;
    private EditText edit_nickname;
    private UserCenterPersenterImpl mPersenter;
    private PopupWindow mPopupWindowAvatar,mPopupWindowNickname,mPopupWindowPass;
    private Switch swi_view;
    private LinearLayout ll_top;
    /**
     * Holds the Uri returned by ImageUtil.startPhotoZoomxiaomi; setPicToView reads the cropped
     * image from it when the crop result carries no extras.
     */
    private Uri uritempFile;
    // 头像名称
    private String imgName;
    /**
     * Full path FileUtil.SDPATH + imgName + ".jpeg"; every result handler deletes any file there,
     * writes the compressed bitmap to it and passes it to UpdateAvatar.
     */
    private String imgString;
    /**
     * Content Uri handed to the camera on the MIUI branch; onActivityResult case 0 decodes the
     * photo back from it.
     */
    Uri photoUri;
    /**
     * Set by Capture to the camera's target file; on API 24 and later its absolute path becomes
     * the MediaStore DATA column.
     */
    public static File tempFile;

    /**
     * setContentView must run before init, because init looks up every view by id.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        setLeft(0, R.mipmap.ic_exit_s);
        setTitleText("会员中心");
        setStatusBarColor();
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        img_avatar=findViewById(R.id.img_avatar);
        txt_point=findViewById(R.id.txt_point);
        txt_grade=findViewById(R.id.txt_grade);
        txt_nickname=findViewById(R.id.txt_nickname);
        txt_update_nickname=findViewById(R.id.txt_update_nickname);
        txt_update_avatar=findViewById(R.id.txt_update_avatar);
        txt_update_pass=findViewById(R.id.txt_update_pass);
        txt_exit=findViewById(R.id.txt_exit);
        txt_exit.setOnClickListener(this);
        txt_update_pass.setOnClickListener(this);
        txt_update_avatar.setOnClickListener(this);
        txt_update_nickname.setOnClickListener(this);
        swi_view=findViewById(R.id.swi_view);
        ll_top=findViewById(R.id.ll_top);
        txt_update_contact=findViewById(R.id.txt_update_contact);
        txt_update_contact.setOnClickListener(this);
        mPersenter=new UserCenterPersenterImpl(this,this);
        mPersenter.init();
        mPersenter.getContact();
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not trigger saveMusic.
        swi_view.setChecked(SharedPredUtils.getMusic(this));

        swi_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPredUtils.saveMusic(UserCenterActivity.this,isChecked);

            }
        });

        TextView title = (TextView) findViewById(R.id.tx_title_center);
        title.setTextColor(getResources().getColor(R.color.black));

        TextPaint textPaint=title.getPaint();
        // setLetterSpacing needs API 21, which is why this method and onCreate carry the LOLLIPOP
        // annotation.
        title.setLetterSpacing(0.06f);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
    }

    @Override
    public void onClick(View v) {

        // cancel_pop, take_phone_tv and select_phone_tv exist only inside the avatar popup, so
        // mPopupWindowAvatar has been created whenever those cases run.
        switch (v.getId()){


            case R.id.cancel_pop:

                mPopupWindowAvatar.dismiss();

                break;

            case R.id.select_phone_tv:

                // Gallery path, request code 200: only storage permissions are needed;
                // success(200) or onRequestPermissionsResult then calls Storage.
                PermissionUtils.checkPermission(UserCenterActivity.this,GetView(),new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,},200,this);


                break;

            case R.id.take_phone_tv:

                // Camera path, request code 100: CAMERA is added because the capture intent is
                // launched from here.
                PermissionUtils.checkPermission(UserCenterActivity.this,GetView(),new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },100,this);

                break;

            case R.id.txt_exit:

                onShowConfirm();

                break;


            case R.id.txt_update_avatar:

                showPopWindowUpdateAvatar(txt_update_nickname);

                break;

            case R.id.txt_update_contact:

                // Opens the contact editor, which reuses the password popup's layout and fields.
                showPopWindowContact(txt_update_contact);

                break;


            case R.id.txt_update_nickname:

                showPopWindowNickname(txt_update_nickname);

                break;

            case R.id.txt_update_pass:

                showPopWindowPass(txt_update_pass);

                break;



        }

    }

    @Override
    public void onShowConfirm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出登录");
        builder.setMessage("您确定要退出登录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPersenter.exit();
                jumpNewActivity(LoginActivity.class);
                finish();

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void setAvatar(String data) {

        ImageUtil.avatarImage(data,img_avatar,this);

    }

    @Override
    public void setPoint(String data) {
        txt_point.setText(data);
    }

    @Override
    public void setGrade(String data) {
        txt_grade.setText(data);
    }

    @Override
    public void setNickname(String data) {
        txt_nickname.setText(data);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSuccessNickname(String data) {

        txt_nickname.setText(data);
    }

    @Override
    public void onSuccessPass(String data) {

    }

    @Override
    public void onSuccessAvatar(String data) {
        // Shows the server-side avatar after an upload using ImageUtil.fuz, a different helper
        // from the avatarImage call used for the initial load.
        ImageUtil.fuz(data,img_avatar,this);
    }

    @Override
    public void ShowUpdateAvatar() {
        // Popups are created only when the user opens them, so the presenter may call this before
        // any exists; the null check covers that.
        if (mPopupWindowAvatar!=null){
            mPopupWindowAvatar.dismiss();
        }
    }

    @Override
    public void ShowUpdateNickname() {

        if (mPopupWindowNickname!=null){
            mPopupWindowNickname.dismiss();
        }

    }

    @Override
    public void ShowUpdatePass() {

        if (mPopupWindowPass!=null){

            mPopupWindowPass.dismiss();

        }
    }

    @Override
    public String GetNickname() {
        // edit_nickname is bound only in showPopWindowNickname, so this must be called only after
        // that popup has been shown, as its confirm button does.
        return edit_nickname.getText().toString();
    }

    @Override
    public String GetAvatarUrl() {

        // Gives just the file name, not the directory, unlike imgString; imgName is set by
        // Capture, Storage or the MIUI camera branch.
        return imgName+".jpeg";
    }

    @Override
    public View GetView() {
        // ll_top is the anchor for permission prompts and snackbars.
        return ll_top;
    }

    @Override
    public String GetOldPass() {
        // Returns "" when no password or contact popup has been opened yet; after the contact
        // popup these fields hold contact name, phone and WeChat ID instead of passwords.
        if (edit_oldpass!=null){
            return edit_oldpass.getText().toString();
        }

        return "";
    }

    @Override
    public String GetNewPass() {
        if (edit_newpass!=null){
            return edit_newpass.getText().toString();
        }

        return "";
    }

    @Override
    public String GetANewpass() {

        if (edit_a_newpass!=null){
            return edit_a_newpass.getText().toString();
        }

        return "";
    }

    @Override
    public void setOldPass(String data) {
        // These setters do no null check, so they must only run once showPopWindowPass or
        // showPopWindowContact has bound the EditTexts.
        edit_oldpass.setText(data);
    }

    @Override
    public void setNewPass(String data) {
        edit_newpass.setText(data);
    }

    @Override
    public void setANewpass(String data) {
        edit_a_newpass.setText(data);
    }

    @Override
    public void success(int code) {

        // Called when PermissionUtils finds the permissions already granted: code 100 launches the
        // camera and any other code the gallery. Its body matches the granted branch of
        // onRequestPermissionsResult, which covers the case where the system dialog was shown.
        if (code==100){

            // On the MIUI branch the photo target is a content Uri from FileProvider with
            // authority package name + ".fileprovider", remembered in photoUri for
            // onActivityResult.
            if (MIUIUtils.getSystem()) {
                FileUtil.createSDCardDir();
                Date date = new Date(System.currentTimeMillis());
                // The quoted 'IMG' is a literal, so names are IMG_ followed by 14 digits of local
                // time; two captures in the same second get the same name and path.
                SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
                imgName = format.format(date);
                imgString = FileUtil.SDPATH + imgName + ".jpeg";
                File out = new File(imgString);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = FileProvider.getUriForFile(UserCenterActivity.this, getPackageName() + ".fileprovider", out); //通过FileProvider创建一个content类型的Uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 0);
            } else {

                Capture();
            }

        }else {

           Storage();
        }

    }


    @Override
    public void errer(int code) {

    }


    @Override
    public void onError() {
        // Also closes the contact popup, since showPopWindowContact stores it in the same field.
        if (mPopupWindowPass!=null){

            mPopupWindowPass.dismiss();
        }
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }


    /**
     * 显示头像PopupWindow
     */
    private void showPopWindowUpdateAvatar(View v) {

        View view = LayoutInflater.from(context).inflate(R.layout.pop_add_attachment, null);
        // -1 is MATCH_PARENT for width and height; true makes the popup focusable so it takes
        // touches and the Back key.
        mPopupWindowAvatar = new PopupWindow(view, -1, -1, true);
        // A non-null background lets PopupWindow dismiss on outside touch and Back.
        mPopupWindowAvatar.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int px = location[0];
        int py = location[1];
        view.findViewById(R.id.cancel_pop).setOnClickListener(UserCenterActivity.this);
        view.findViewById(R.id.take_phone_tv).setOnClickListener(UserCenterActivity.this);
        view.findViewById(R.id.select_phone_tv).setOnClickListener(UserCenterActivity.this);
        LinearLayout ll_bg=view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowAvatar.dismiss();
            }
        });
        mPopupWindowAvatar.showAtLocation(v, 0, px, py + mPopupWindowAvatar.getHeight());
        mPopupWindowAvatar.showAsDropDown(v);
    }

    /**
     * 显示昵称PopupWindow
     */
    private void showPopWindowNickname(View v) {


        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_update_name, null);
        mPopupWindowNickname = new PopupWindow(view, -1, -1, true);
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int px = location[0];
        int py = location[1];

        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindowNickname.dismiss();

            }
        });
        // Rebinding on each show means GetNickname always reads the popup currently displayed.
        edit_nickname=view.findViewById(R.id.edit_nickname);
        TextView txt_cancel=view.findViewById(R.id.txt_cancel);
        TextView txt_sure=view.findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.UpdateNickname();
            }
        });
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });

        mPopupWindowNickname.showAtLocation(v, 0, px, py + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(v);
    }

    /**
     * 显示修改密码PopupWindow
     */
    private void showPopWindowPass(View v) {

        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_pass, null);
        mPopupWindowPass = new PopupWindow(view, -1, -1, true);
        mPopupWindowPass.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int px = location[0];
        int py = location[1];

        edit_oldpass=view.findViewById(R.id.edit_oldpass);
        edit_a_newpass=view.findViewById(R.id.edit_a_newpass);
        edit_newpass=view.findViewById(R.id.edit_newpass);
        TextView txt_cancel=view.findViewById(R.id.txt_cancel);
        TextView txt_sure=view.findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowPass.dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.UpdatePass();
            }
        });


        LinearLayout ll_bg=view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowPass.dismiss();
            }
        });

        mPopupWindowPass.showAtLocation(v, 0, px, py + mPopupWindowPass.getHeight());
        mPopupWindowPass.showAsDropDown(v);
    }

    /**
     * 显示联系方式PopupWindow
     */
    private void showPopWindowContact(View v) {

        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_pass, null);
        mPopupWindowPass = new PopupWindow(view, -1, -1, true);
        mPopupWindowPass.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int px = location[0];
        int py = location[1];

        edit_oldpass = view.findViewById(R.id.edit_oldpass);
        edit_a_newpass = view.findViewById(R.id.edit_a_newpass);
        edit_newpass = view.findViewById(R.id.edit_newpass);

        // TYPE_CLASS_TEXT without a password variation makes the entered contact details visible
        // as plain text.
        edit_oldpass.setInputType(InputType.TYPE_CLASS_TEXT);
        edit_a_newpass.setInputType(InputType.TYPE_CLASS_TEXT);
        edit_newpass.setInputType(InputType.TYPE_CLASS_TEXT);

        edit_oldpass.setHint("联系名");
        edit_newpass.setHint("联系电话");
        edit_a_newpass.setHint("微信号");
        // Must follow the three findViewById calls, since setData lets the presenter fill the
        // fields through setOldPass, setNewPass and setANewpass, which do no null check.
        mPersenter.setData();
        TextView txt_cancel = view.findViewById(R.id.txt_cancel);
        TextView txt_sure = view.findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowPass.dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the password flow, values are trimmed and passed directly rather than
                // read through the Get* methods.
                mPersenter.UpdateContact(
                         edit_oldpass.getText().toString().trim(),
                        edit_newpass.getText().toString().trim(),
                        edit_a_newpass.getText().toString().trim());
            }
        });


        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowPass.dismiss();
            }
        });

        mPopupWindowPass.showAtLocation(v, 0, px, py + mPopupWindowPass.getHeight());
        mPopupWindowPass.showAsDropDown(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 is the camera, 1 the gallery pick, 2 the crop result; each path ends by
        // writing a compressed bitmap to imgString and calling UpdateAvatar.
        switch (requestCode) {
            case 0: // 调用相机拍照
                // MIUI branch: a cancelled capture stops here. Otherwise the crop helper is
                // started and its Uri kept, while the photo is also decoded from photoUri, shown,
                // compressed to imgString and uploaded right away. UpdateAvatar runs even if
                // decoding returned null.
                if (MIUIUtils.getSystem()) {
                    if (resultCode == RESULT_CANCELED) {
                        break;
                    }
                    uritempFile = ImageUtil.startPhotoZoomxiaomi(this, Uri.fromFile(new File(imgString)));
                    Bitmap bitmap = ImageUtil.getBitmapFromUri(this, photoUri);
                    if (bitmap != null) {
                        img_avatar.setImageBitmap(bitmap);
                        File file1 = new File(imgString);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        ImageUtil.compressImage(bitmap, file1, 30);
                    }
                    mPersenter.UpdateAvatar(imgString);
                } else {

                    if (resultCode != RESULT_CANCELED) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            File file = new File(imgString);

                            if (MIUIUtils.getSystem()){
                                uritempFile = ImageUtil.startPhotoZoomxiaomi(this, Uri.fromFile(file));
                            }else {

                                ImageUtil.startPhotoZoom(this, Uri.fromFile(file));
                            }

                        } else {
                            File file = new File(imgString);
                            Bitmap bitmap = (data != null && data.getData() != null)
                                    ? ImageUtil.getBitmapFromUri(this, data.getData())
                                    : BitmapFactory.decodeFile(imgString);

                            if (bitmap != null) {
                                img_avatar.setImageBitmap(bitmap);
                                File file1 = new File(imgString);
                                if (file1.exists()) {
                                    file1.delete();
                                }
                                ImageUtil.compressImage(bitmap, file1, 30);
                                mPersenter.UpdateAvatar(imgString);
                            }
                        }
                    }
                }
                break;
            // A gallery pick returns the chosen image's Uri in data; it goes to the crop helper,
            // and the MIUI variant's output Uri is kept for setPicToView.
            case 1:

                if (data != null) {
                    if (MIUIUtils.getSystem()){
                        uritempFile = ImageUtil.startPhotoZoomxiaomi(this, data.getData());
                    }else {

                        ImageUtil.startPhotoZoom(this, data.getData());
                    }
                }

                break;
            case 2: // 取得裁剪后的图片
                if (data != null) {
                    // setPicToView uses imgString, which Storage or Capture set before the picker
                    // or camera was launched.
                    setPicToView(data);
                }
                break;
        }
    }
    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {

        // A crop result either carries the bitmap in the "data" extra or, on the uritempFile path,
        // only writes it to that Uri; both branches then delete any old file, compress into
        // imgString and upload.
        Bundle extras = picdata.getExtras();
        if (picdata.getExtras()!=null) {
            Bitmap photo = extras.getParcelable("data");
            img_avatar.setImageBitmap(photo);
            File file = new File(imgString);
            if (file.exists()){
                file.delete();
            }
            ImageUtil.compressImage(photo, file, 30);
            mPersenter.UpdateAvatar(imgString);
        } else {
            // try-with-resources closes the stream; an IOException shows a tip and leaves the
            // avatar and server unchanged.
            try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                Bitmap head = BitmapFactory.decodeStream(in);
                img_avatar.setImageBitmap(head);
                File file = new File(imgString);
                if (file.exists()){
                    file.delete();
                }
                ImageUtil.compressImage(head, file, 30);
                mPersenter.UpdateAvatar(imgString);
            } catch (IOException e) {
                e.printStackTrace();
                tip("保存图片失败，请检查是否有权限");
            }
        }

    }
    /**
     * 从相册取图片
     */
    private void Storage() {

        // The path is fixed before the picker launches because the crop result in onActivityResult
        // is saved to imgString.
        FileUtil.createSDCardDir();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
        imgName = format.format(date);
        imgString= FileUtil.SDPATH +imgName +".jpeg";
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        // 如果朋友们要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型" 所有类型则写 "image/*"
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, 1);
        // The popup is dismissed only after the picker starts, so it stays open until the intent
        // is sent.
        mPopupWindowAvatar.dismiss();
    }

    /**
     * 保存拍照图片，和判断版本，已兼容7.0
     */
    private void Capture() {

        FileUtil.createSDCardDir();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
        imgName = format.format(date);
        imgString= FileUtil.SDPATH +imgName +".jpeg";
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = new File(imgString);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgString)));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            Uri uri = UserCenterActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // Request code 0 routes the result to the camera case in onActivityResult.
        startActivityForResult(intentFromCapture, 0);
        mPopupWindowAvatar.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the avatar requests 100 and 200 are handled here; other codes go to the superclass.
        if (requestCode == 100 || requestCode == 200) {

            // When all permissions are granted, follows the same path as success(requestCode): 100
            // captures a photo, 200 opens the gallery.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (requestCode == 100) {

                    if (MIUIUtils.getSystem()) {
                        FileUtil.createSDCardDir();
                        Date date = new Date(System.currentTimeMillis());
                        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
                        imgName = format.format(date);
                        imgString = FileUtil.SDPATH + imgName + ".jpeg";
                        File out = new File(imgString);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        photoUri = FileProvider.getUriForFile(UserCenterActivity.this, getPackageName() + ".fileprovider", out); //通过FileProvider创建一个content类型的Uri
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, 0);
                    } else {

                        Capture();
                    }
                } else {

                    Storage();
                }
            } else {
                // When PermissionUtils.shouldShowPermissions returns false, the snackbar offers a
                // Settings action; otherwise it shows a plain prompt with an empty action label.
                // Both paths close the avatar popup.
                if (!PermissionUtils.shouldShowPermissions(UserCenterActivity.this, permissions)) {
                    showSnackBar(GetView(), "请去设置界面设置权限", "去设置");
                    mPopupWindowAvatar.dismiss();
                } else {
                    showSnackBar(GetView(), "请允许权限请求!", "");
                    mPopupWindowAvatar.dismiss();
                }

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * The action opens this app's system details page with request code 300, which
     * onActivityResult has no case for, so returning from Settings does nothing here.
     */
    private void showSnackBar(View view, String msg, String actionString) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).setAction("" + actionString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 300);
            }
        }).show();
    }
}
