/*
 * Lets the user write a text and attach one picture, then submit both through a
 * QuestionsAddPersenterImpl presenter. The add button opens a full-screen popup with take, select
 * and cancel choices. Take and select first go through PermissionUtils, whose success(requestCode)
 * callback launches the camera or the gallery. onActivityResult then sends the image to a crop
 * step that returns under request code 2 to setPicToView; camera shots from Android 7 on outside
 * MIUI skip the crop and are used directly. Either way the bitmap is shown at index 1 of ll_img,
 * written to the imgString path, and that path is handed to mPersenter.UpdateAvatar, while the
 * submit button calls mPersenter.save() and onSuccess closes the screen.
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
import com.ixbefen.kangxu.persenter.QuestionsAddPersenterImpl;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.MIUIUtils;
import com.ixbefen.kangxu.util.PermissionUtils;
import com.ixbefen.kangxu.view.inquiry.QuestionsAddView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionsAddActivity extends BaseActivity implements QuestionsAddView,View.OnClickListener,permissionInterface {
    /**
     * Permission request codes, kept apart from the activity-result codes TAKE_BIG_PICTURE (0),
     * PHOTO_ZOOM (1) and the 2 used for crop results.
     */
    private static final int          REQ_CAMERA       = 100;               //相机权限请求码
    private static final int          REQ_STORAGE      = 200;               //存储权限请求码
    private QuestionsAddPersenterImpl mPersenter;
    private EditText                  et_content;
    private LinearLayout              ll_img;
    private LinearLayout ll_top;
    /**
     * Recreated on every tap of img_add; Capture(), Storage() and the cancel choice dismiss the
     * latest one.
     */
    private PopupWindow               mPopupWindowAvatar;
    private TextView                  tv_submit;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(
            @Nullable
                    Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_add);
        setLeft(0, R.mipmap.setting_close_normal);
        setStatusBarColor();
        setTitleText("精选问答");
        TextView tx_title_center = (TextView) findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources()
                .getColor(R.color.black));
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tx_title_center.getPaint()
                .setFakeBoldText(true);
        tx_title_center.setLetterSpacing((float) 0.09);
        init();
        // No loadData() follows, so the screen starts empty until the user types or adds a
        // picture.
        mPersenter = new QuestionsAddPersenterImpl(this, this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        ll_img = findViewById(R.id.ll_img);
        ll_top = findViewById(R.id.ll_top);
        et_content = (EditText) findViewById(R.id.et_content);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowUpdateAvatar(v);
            }
        });
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save() is the only submit path; the form values are exposed to the presenter
                // through getEtContent() and getImgUrl().
                mPersenter.save();
            }
        });
    }
    private void showPopWindowUpdateAvatar(View v) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.pop_add_attachment, null);
        // MATCH_PARENT in both directions makes the popup cover the screen; the final true makes
        // it focusable.
        mPopupWindowAvatar = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindowAvatar.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // Screen coordinates of the tapped view, used as the popup's show position.
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        view.findViewById(R.id.cancel_pop)
                .setOnClickListener(this);
        view.findViewById(R.id.take_phone_tv)
                .setOnClickListener(this);
        view.findViewById(R.id.select_phone_tv)
                .setOnClickListener(this);
        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        // Tapping ll_bg, the popup's background layout, closes it the same way as cancel_pop.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowAvatar.dismiss();
            }
        });
        mPopupWindowAvatar.showAtLocation(v, Gravity.NO_GRAVITY, x, y + mPopupWindowAvatar.getHeight());
        mPopupWindowAvatar.showAsDropDown(v);
    }
    @Override
    public void onSuccess(){
        finish();
    }
    @Override
    public void onShow(String msg){
        tip(msg);
    }
    /**
     * Does nothing if called before init() has bound et_content.
     */
    @Override
    public void setEtContent(String content){
        if (et_content != null){
            et_content.setText(content);
        }
    }
    @Override
    public String getEtContent(){
        // et_content is null only before init(), and then "" is returned; otherwise the text comes
        // back trimmed, so input of only spaces also gives "".
        if (et_content != null){
            return et_content.getText()
                    .toString()
                    .trim();
        }
        return "";
    }
    @Override
    public void onError(){

    }

    /**
     * img_add opens the attachment popup; photoUri holds the FileProvider URI handed to the camera
     * on MIUI.
     */
    private ImageView img_add;
    private Uri    photoUri;
    private String imgurl = "";

    @Override
    public String getImgUrl() {
        return imgurl;
    }
    @Override
    public void errer(int position) {
    }
    @Override
    public void onClick(View v) {
        // Take and select ask for different permission sets under different request codes, and
        // success() branches on that code; neither action starts the camera or gallery directly
        // from here.
        switch (v.getId()){
            case R.id.select_phone_tv:
                PermissionUtils.checkPermission(this, ll_top,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQ_STORAGE, this);
                break;
            case R.id.take_phone_tv:
                PermissionUtils.checkPermission(this, ll_top,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQ_CAMERA, this);
                break;
            case R.id.cancel_pop:
                mPopupWindowAvatar.dismiss();
                break;
        }
    }
    /**
     * 获取权限成功后的处理：REQ_CAMERA 拍照，其他请求码 从相册选择
     */
    @Override
    public void success(int requestCode) {
        if (requestCode == REQ_CAMERA) {
            // On MIUI the camera always gets a FileProvider content URI, whatever the SDK level;
            // other systems go through Capture(), which chooses the URI form by SDK level.
            boolean isMIUI = MIUIUtils.getSystem();
            if (isMIUI) {
                FileUtil.createSDCardDir();
                //用时间戳作为名字
                Date date = new Date(System.currentTimeMillis());
                // Names have one-second resolution, so two captures within the same second share
                // one path.
                imgName = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
                imgString = FileUtil.SDPATH + imgName + ".jpeg";
                File file = new File(imgString);
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getUriForFile throws IllegalArgumentException unless a FileProvider is
                // registered under packageName + ".fileprovider" with a path that covers this
                // file.
                photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intentFromCapture, TAKE_BIG_PICTURE);// 用户点击了从照相机获取
            } else {
                Capture();
            }
        } else {
            Storage();
        }
    }

    private void Storage() {
        // imgString is set even for gallery picks, because setPicToView later writes the cropped
        // image to that path.
        FileUtil.createSDCardDir();
        //用时间戳作为名字
        Date date = new Date(System.currentTimeMillis());
        imgName = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
        imgString = FileUtil.SDPATH + imgName + ".jpeg";
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        // ACTION_PICK on the external images collection lets the user choose one image, whose
        // content URI comes back as the result intent's data.
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, PHOTO_ZOOM);
        mPopupWindowAvatar.dismiss();
    }
    private static final int              TAKE_BIG_PICTURE = 0;                 //用于判断是否是拍照
    private              Uri              uritempFile;                          //裁剪后图片的Uri
    private              String           imgName;                              //处理后的图片的名字
    private              String           imgString;                            //处理后的图片的路径
    private static final int              PHOTO_ZOOM       = 1;                 //请求相册
    /**
     * Static, so it is shared by every instance and outlives this one; in this class it is only
     * assigned in Capture().
     */
    public static        File             tempFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_ZOOM://处理从相册资源
                // Only a non-null result intent starts cropping; resultCode is not looked at.
                if (data != null) {
                        boolean isMIUI = MIUIUtils.getSystem();
                        if (isMIUI) {
                            // The MIUI crop call returns a URI that is kept for setPicToView; the
                            // other call's return value is not used here.
                            uritempFile = ImageUtil.startPhotoZoomxiaomi(this, data.getData());
                        } else
                        {
                            ImageUtil.startPhotoZoom(this, data.getData());
                        }
                }
                break;
            case TAKE_BIG_PICTURE://处理拍照
                boolean isMIUI = MIUIUtils.getSystem();
                // On MIUI the saved file at imgString goes straight to the crop step after a
                // finished shot, and the method returns.
                if (isMIUI)
                {
                    // RESULT_OK and any other non-cancel code both count as a finished shot.
                    if (resultCode != RESULT_CANCELED) {
                        uritempFile = ImageUtil.startPhotoZoomxiaomi(this, Uri.fromFile(new File(imgString)));
                    }
                    return;
                }

                if (resultCode != RESULT_CANCELED)
                {   //判断SDK版本号
                    // Below Android 7 the saved file goes to the crop step and comes back later
                    // under code 2; from Android 7 on, the photo skips cropping and is previewed
                    // and uploaded here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                    {//如果SDK版本号小于7.0，直接剪裁
                        Uri uri = Uri.fromFile(new File(imgString));
                        if (isMIUI)
                        {
                            uritempFile = ImageUtil.startPhotoZoomxiaomi(this, uri);
                        } else
                        {
                            ImageUtil.startPhotoZoom(this, uri);
                        }
                    } else
                    {
                        File file = new File(imgString);
                        // If the camera returned a URI in the result intent, that image is used;
                        // otherwise the file written through EXTRA_OUTPUT at imgString is decoded.
                        // A failed decode gives null, and the shot is then dropped without a
                        // message.
                        Bitmap newbitmap = (data != null && data.getData() != null)
                                ? ImageUtil.getBitmapFromUri(this,data.getData())
                                : BitmapFactory.decodeFile(file.getPath());

                        if (newbitmap != null) {
                            ImageView img = new ImageView(this);
                            img.setImageBitmap(newbitmap);
                            try
                            {
                                // Whatever removeViewAt(1) throws is swallowed, so the new preview
                                // still goes to index 1; when a preview is already there, it is
                                // replaced.
                                ll_img.removeViewAt(1);
                            } catch (Exception e)
                            {
                            }

                            ll_img.addView(img, 1);
                            File f = new File(imgString);
                            // The old file is deleted before compressImage is given the bitmap and
                            // this same path, with 30 passed as given. Only the path, not the
                            // bitmap, then goes to the presenter.
                            if (f.exists()) {
                                f.delete();
                            }
                            ImageUtil.compressImage(newbitmap, f, 30);
                            mPersenter.UpdateAvatar(imgString);
                        }
                    }
                }
                break;
            // resultCode isn't checked here; only a null result intent is skipped.
            case 2://处理裁剪后的图片
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // A crop that returns the bitmap inline puts it in the "data" extra; without extras, the
        // image is read from uritempFile, which only the MIUI crop calls set.
        if(picdata.getExtras() != null){
            Bitmap photo = extras.getParcelable("data");
            ImageView img = new ImageView(this);
            img.setImageBitmap(photo);
            try{
                ll_img.removeViewAt(1);
            }catch (Exception e){
            }
            ll_img.addView(img,1);
            File f = new File(imgString);
            if (f.exists()){
                f.delete();
            }
            ImageUtil.compressImage(photo, f,30);
            mPersenter.UpdateAvatar(imgString);
        }else {
            // 没有返回图片数据时，从uritempFile读取裁剪后的图片
            // A missing file or a lost permission lands in the catch below and is reported with a
            // tip.
            try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                // The stream is closed by try-with-resources even when decoding or the preview
                // steps fail; an undecodable stream yields a null bitmap rather than an exception.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ImageView img = new ImageView(this);
                img.setImageBitmap(bitmap);
                try{
                    ll_img.removeViewAt(1);
                }catch (Exception e){
                }
                ll_img.addView(img,1);
                File f = new File(imgString);
                if (f.exists()){
                    f.delete();
                }
                // Same order as the inline case: remove the old file, hand the bitmap and path to
                // compressImage, then pass the path to UpdateAvatar.
                ImageUtil.compressImage(bitmap, f,30);
                mPersenter.UpdateAvatar(imgString);
            } catch (IOException e) {
                e.printStackTrace();
                tip("保存图片失败，请检查是否有权限");
            }
        }

    }
    /**
     * 调用系统相机拍照
     */
    private void Capture() {
        FileUtil.createSDCardDir();
        //用时间戳作为名字
        Date date = new Date(System.currentTimeMillis());
        imgName = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
        imgString = FileUtil.SDPATH + imgName + ".jpeg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // tempFile and imgString name the same file, which the result handler later reads back
        // through imgString.
        tempFile = new File(imgString);
        //判断SDK版本号
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//如果SDK版本号小于7.0，直接取文件路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgString)));
        } else {
            ContentValues contentValues = new ContentValues(1);
            // The new row's DATA column is set to tempFile's absolute path, the same path the
            // result handler reads.
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            Uri url = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
        }
        startActivityForResult(intent, TAKE_BIG_PICTURE);    // 用户点击了从照相机获取
        // startActivityForResult returns at once, so the popup closes before the camera result
        // arrives.
        mPopupWindowAvatar.dismiss();
    }
}
