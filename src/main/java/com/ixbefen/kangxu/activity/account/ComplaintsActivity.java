/*
 * Collects a complaint or suggestion, optionally with a photo, for ComplaintsPersenterImpl, which
 * reads the text and flag back through the view getters when submit is tapped. Attaching a photo
 * is a chain: the image opens a bottom popup, and its buttons check permissions with code 100 for
 * the camera or 200 for the gallery. success or onRequestPermissionsResult then launches the
 * camera as request 0 or the picker as request 1. Those results go to a crop step, and request 2
 * brings the crop back to setPicToView, which saves it to imgString and uploads it. imgName,
 * imgString and uritempFile carry state between the steps.
 */
package com.ixbefen.kangxu.activity.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextPaint;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.callback.permissionInterface;
import com.ixbefen.kangxu.persenter.ComplaintsPersenterImpl;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.KeyBoardUtils;
import com.ixbefen.kangxu.util.MIUIUtils;
import com.ixbefen.kangxu.util.PermissionUtils;
import com.ixbefen.kangxu.view.home.ComplaintsView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

//投诉建议
public class ComplaintsActivity extends BaseActivity implements View.OnClickListener, ComplaintsView, permissionInterface {
    private ComplaintsPersenterImpl mPersenter;
    private ImageView img_complaints;
    private EditText edit_dis;
    private PopupWindow popupWindow;
    private TextView txt_submit, txt_title, txt_left_title, txt_left_line, txt_right_title, txt_right_line;
    /**
     * "0" marks a complaint and "1" a suggestion. onLeft and onRight switch it, and the presenter
     * reads it through GetFlag.
     */
    private String flag="0";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        setLeft(0, R.mipmap.ic_exit_s);
        setTitleText("投诉和建议");
        setStatusBarColor();
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {

        img_complaints = findViewById(R.id.img_complaints);
        img_complaints.setOnClickListener(this);
        edit_dis = findViewById(R.id.edit_dis);
        txt_submit = findViewById(R.id.txt_submit);
        txt_title = findViewById(R.id.txt_title);
        txt_left_title = findViewById(R.id.txt_left_title);
        txt_left_line = findViewById(R.id.txt_left_line);
        txt_right_title = findViewById(R.id.txt_right_title);
        txt_right_line = findViewById(R.id.txt_right_line);
        txt_submit.setOnClickListener(this);
        txt_left_title.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);

        mPersenter = new ComplaintsPersenterImpl(this, this);

        TextView tx_num = findViewById(R.id.tx_title_center);
        tx_num.setTextColor(getResources().getColor(R.color.black));
        TextPaint tp = tx_num.getPaint();
        tp.setFakeBoldText(true);

        tx_num.setLetterSpacing((float) 0.07);
        tx_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);


    }



    @Override
    public void onClick(View v) {
        // Handles both the screen's own views and the popup's buttons, because showPop registers
        // this activity as their listener. The popup cases can only be reached after showPop has
        // created popupWindow.
        switch (v.getId()) {
            case R.id.img_complaints:
                KeyBoardUtils.closeKeybord(edit_dis, this);
                showPop();
                break;
            case R.id.cancel_pop:
                popupWindow.dismiss();
                break;
            case R.id.select_phone_tv:
                // The gallery needs only storage access. Request code 200 comes back through
                // success or onRequestPermissionsResult and leads to Storage.
                PermissionUtils.checkPermission(this, txt_submit, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200, this);
                break;
            case R.id.take_phone_tv:
                // The camera also needs CAMERA permission, and request code 100 leads to the
                // capture path.
                PermissionUtils.checkPermission(this, txt_submit, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100, this);
                break;
            case R.id.txt_left_title:
                onLeft();
                break;
            case R.id.txt_right_title:
                onRight();
                break;
            case R.id.txt_submit:
                mPersenter.submit();
                break;
        }
    }


    /**
     * Opens the system image picker with request code 1. imgString is still set to a new
     * timestamped path under FileUtil.SDPATH, because setPicToView later writes the cropped result
     * to that path before uploading it.
     */
    private void Storage() {
        FileUtil.createSDCardDir();
        Date date = new Date(System.currentTimeMillis());
        // The quoted literal keeps IMG as plain text, so the name is IMG_ followed by fourteen
        // digits of year, month, day, hour, minute and second. Two picks within the same second
        // therefore get the same name.
        imgName = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
        imgString = FileUtil.SDPATH + imgName + ".JPEG";
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
        popupWindow.dismiss();
    }

    private String imgName;
    private String imgString;

    /**
     * Starts the camera with request code 0 and uses EXTRA_OUTPUT with a file Uri to tell it to
     * write the full photo to imgString. onActivityResult then crops that same file.
     */
    private void Capture() {
        FileUtil.createSDCardDir();
        Date date = new Date(System.currentTimeMillis());
        imgName = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
        imgString = FileUtil.SDPATH + imgName + ".JPEG";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgString)));
        startActivityForResult(intent, 0);
        popupWindow.dismiss();
    }

    /**
     * Builds a new PopupWindow for the attachment menu on every call and anchors it to the bottom
     * of content_ll. The background drawable, outside touch and focus settings let a tap outside
     * the menu close it.
     */
    private void showPop() {
        LinearLayout llMenu = findViewById(R.id.content_ll);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_add_attachment, null);
        contentView.findViewById(R.id.cancel_pop).setOnClickListener(this);
        contentView.findViewById(R.id.take_phone_tv).setOnClickListener(this);
        contentView.findViewById(R.id.select_phone_tv).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景图片
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //添加进出动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // 显示VIEW
        popupWindow.showAtLocation(llMenu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Set only on MIUI, to the Uri returned by the crop helper. setPicToView reads the cropped
     * image from it when the crop result carries no extras.
     */
    private Uri uritempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 0 for the camera, 1 for the gallery and 2 for the crop result.
        // Anything else, including 300 from the settings shortcut, falls to default and is
        // ignored.
        switch (requestCode) {
            case 0:
                // MIUI devices go through startPhotoZoomxiaomi, and the Uri it returns is kept in
                // uritempFile. Other devices use startPhotoZoom. Either way a cancelled camera
                // result starts no crop.
                if (MIUIUtils.getSystem()) {
                    if (resultCode != RESULT_CANCELED) {
                        uritempFile = ImageUtil.startPhotoZoomxiaomi(this, Uri.fromFile(new File(imgString)));
                    }
                } else {
                    // RESULT_CANCELED means the camera was cancelled, so no crop is started.
                    if (resultCode != RESULT_CANCELED) {
                        ImageUtil.startPhotoZoom(this, Uri.fromFile(new File(imgString)));
                    }
                }
                break;
            case 1:
                // A null intent means the picker closed without a choice, so nothing is cropped.
                if (data != null) {
                    if (MIUIUtils.getSystem()) {
                        uritempFile = ImageUtil.startPhotoZoomxiaomi(this, data.getData());
                    } else {
                        ImageUtil.startPhotoZoom(this, data.getData());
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
     * Gets the cropped image in one of two ways: from the "data" parcelable when the result has
     * extras, otherwise by reading uritempFile. In both cases any old file at imgString is
     * deleted, ImageUtil.compressImage writes the bitmap there with 30 passed through, and the
     * presenter uploads that path.
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (picdata.getExtras() != null) {
            Bitmap photo = bundle.getParcelable("data");
            img_complaints.setImageBitmap(photo);
            File file = new File(imgString);
            if (file.exists()) {
                file.delete();
            }
            ImageUtil.compressImage(photo, file, 30);
            mPersenter.uploadImage(imgString);
        } else {
            // try-with-resources closes the stream even when decoding or saving fails. An
            // IOException only shows a tip, so nothing is uploaded.
            try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                img_complaints.setImageBitmap(bitmap);
                File file = new File(imgString);
                if (file.exists()) {
                    file.delete();
                }
                ImageUtil.compressImage(bitmap, file, 30);
                mPersenter.uploadImage(imgString);
            } catch (IOException e) {
                e.printStackTrace();
                tip("保存图片失败，请检查是否有权限");
            }
        }
    }

    @Override
    public void onSuccess() {
        tip("提交成功");
        // The screen closes only after a successful submit. onError leaves it open so the user can
        // submit again.
        finish();
    }

    @Override
    public void onError() {
        tip("提交失败");
    }

    @Override
    public void onShow(String message) {
        tip(message);
    }

    @Override
    public String GetDis() {
        return edit_dis.getText().toString();
    }

    @Override
    public String GetImgUrl() {
        return null;
    }

    @Override
    public String GetFlag() {
        return flag;
    }

    /**
     * Selects the complaint tab: it highlights the left underline, swaps the heading and the input
     * hint, and sets flag to "0".
     */
    @Override
    public void onLeft() {
        txt_left_line.setBackgroundResource(R.color.bg_ts);
        txt_right_line.setBackgroundResource(R.color.bg_red_s);
        txt_title.setText("投诉内容");
        edit_dis.setHint("请您详细描述要投诉的事情......");
        flag="0";
    }

    /**
     * Does the same as onLeft for the suggestion tab: it highlights the right underline and sets
     * flag to "1".
     */
    @Override
    public void onRight() {
        txt_left_line.setBackgroundResource(R.color.bg_red_s);
        txt_right_line.setBackgroundResource(R.color.bg_ts);
        txt_title.setText("我的建议");
        edit_dis.setHint("感谢您的宝贵建议");
        flag="1";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only codes 100 and 200, the ones this screen requests, are handled here. All other codes
        // go to the base class.
        if (requestCode == 100 || requestCode == 200) {
            // When everything was granted, the same launch as in success runs: the camera for 100
            // and the picker for 200.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (requestCode == 100) {
                    // On MIUI the camera gets a FileProvider content Uri under this package's
                    // ".fileprovider" authority instead of a file Uri, and the name ends in
                    // lowercase ".jpeg". The popup is dismissed here because Capture, which would
                    // dismiss it, is not called.
                    if (MIUIUtils.getSystem()) {
                        FileUtil.createSDCardDir();
                        Date date = new Date(System.currentTimeMillis());
                        imgName = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
                        imgString = FileUtil.SDPATH + imgName + ".jpeg";
                        File mCameraImageFile = new File(imgString);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri mCameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCameraImageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                        startActivityForResult(intent, 0);
                        popupWindow.dismiss();
                    } else {
                        Capture();
                    }
                } else {
                    Storage();
                }
            } else if (!PermissionUtils.shouldShowPermissions(this, permissions)) {
                showSnackBar(txt_title, "请去设置界面设置权限", "去设置");
                popupWindow.dismiss();

            } else {
                showSnackBar(txt_title, "请允许权限请求!", "");
                popupWindow.dismiss();

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Shows a long snackbar whose action, labelled hh, opens this app's details page in system
     * settings with request code 300.
     */
    private void showSnackBar(View view, String text, String hh) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).setAction("" + hh, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 300);
            }
        }).show();

    }

    @Override
    public void success(int code) {
        if (code == 100) {
            if (MIUIUtils.getSystem()) {
                FileUtil.createSDCardDir();
                Date date = new Date(System.currentTimeMillis());
                imgName = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
                imgString = FileUtil.SDPATH + imgName + ".jpeg";
                File mCameraImageFile = new File(imgString);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri mCameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCameraImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                startActivityForResult(intent, 0);
                popupWindow.dismiss();
            } else {
                Capture();
            }
        } else {
            Storage();
        }
    }


    @Override
    public void errer(int code) {
    }
}
