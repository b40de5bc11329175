/*
 * Displays a document whose address arrives in the "pdfurl" extra. If the address contains ".pdf",
 * the file is loaded through RemotePDFViewPager and its pages are shown once the download callback
 * fires. Otherwise the address is treated as an image and loaded into img_recipe. On success the
 * callback builds a PDFPagerAdapter and swaps the pager into pdf_root, and onDestroy closes that
 * adapter. Separate helpers copy a URL into external storage under a user and order folder, check
 * that a file exists, and build a view intent for a local PDF.
 */
package com.ixbefen.kangxu.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.util.ImageUtil;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Registered with RemotePDFViewPager as the download listener, so results arrive through
 * onSuccess, onFailure and onProgressUpdate.
 */
public class PDFDatabaseActivity extends BaseActivity implements DownloadFile.Listener{

    private String fileName2;
    RemotePDFViewPager remotePDFViewPager;

    private RelativeLayout pdf_root;
    private ImageView img_recipe;
    private PDFPagerAdapter adapter;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);
        img_recipe = (ImageView) findViewById(R.id.img_recipe);
        pdf_root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        // The extra must be present, because contains is called on it directly.
        String pdfUrl = getIntent().getStringExtra("pdfurl");
        // A plain substring test: an address such as "doc.pdf?v=2" also counts as a PDF.
        if(pdfUrl.contains(".pdf")){
            img_recipe.setVisibility(View.GONE);
            pdf_root.setVisibility(View.VISIBLE);
            remotePDFViewPager = new RemotePDFViewPager(this, pdfUrl, this);
            // The pager is built in code, so it is given an id before updateLayout adds it to the
            // hierarchy.
            remotePDFViewPager.setId(R.id.pdfViewPager);
        }else{
            img_recipe.setVisibility(View.VISIBLE);
            pdf_root.setVisibility(View.GONE);
            ImageUtil.fuz(pdfUrl,img_recipe,this);
        }
    }

    protected void initView() {

    }


    /**
     * Saves to <external storage>/kxuserid/orderid.pdf; for example, user "u1" and order "42" give
     * .../u1/42.pdf. The network is skipped when that file already exists. Only one directory
     * level is created. The body is copied in 1 KB chunks, and any exception is printed and
     * swallowed.
     */
    private void download(String url,String kxuserid,String orderid){
        try{
            InputStream is;    //创建需要的对象
            OutputStream os;
            fileName2 = Environment.getExternalStorageDirectory() + "/" + kxuserid + "/" + orderid + ".pdf";
            fileIsExists(fileName2);
            if(!fileIsExists(fileName2)) {
               URL fileurl = new URL(url);    //构造URL并打开连接
                URLConnection conn = fileurl.openConnection();
                is = conn.getInputStream();
                String dirPath = Environment.getExternalStorageDirectory() + "/" + kxuserid + "/";
                File dirFile = new File(dirPath);    //检测文件夹是否存在
                if (!dirFile.exists()) {
                    dirFile.mkdir();    //创建文件夹
                }
                String fileName = dirPath + orderid + ".pdf";
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
                byte[] bytes = new byte[1024];    //创建byte数组
                os = new FileOutputStream(fileName);   //创建文件输出流
                int len = 0;    //读取URL的InputStream
                while ((len = is.read(bytes)) != -1) {
                    os.write(bytes, 0, len);  //写入数据
                }
                os.close();    //关闭流
                is.close();
            }else{
                File file = new File(fileName2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_VIEW intent with a file URI and the PDF MIME type. NEW_TASK lets it be
     * started from a context that is not an activity.
     */
    public Intent getPdfFileIntent(String param) {
        File file = new File(param);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        return intent;
    }

    /**
     * Returns null when external storage is not mounted, otherwise the storage root path.
     */
    private String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir == null) {
            return null;
        } else {
            return sdDir.toString();
        }
    }

    /**
     * Returns false both when the file is missing and when the check throws.
     */
    public boolean fileIsExists(String filePath)
    {
        try
        {
            File f=new File(filePath);
            if(!f.exists()){
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only after a successful download, so it can still be null here.
        if (adapter != null) {
            adapter.close();
        }
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter opens the file by the name taken from the URL, not by destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    private void updateLayout() {
        // Clears the placeholder children of pdf_root before adding the pager at full width.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
