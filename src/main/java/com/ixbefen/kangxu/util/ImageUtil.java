package com.ixbefen.kangxu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixbefen.kangxu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures: the server's image URLs into ImageViews (Universal Image Loader, set up by App),
 * picture files, cropping, and QR codes (zxing).
 */
public class ImageUtil {

    /** Crop results come back to onActivityResult with this request code. */
    public static final int CROP = 2;

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    private static final DisplayImageOptions BIG_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.mipmap.ic_avatar).build();

    public static void fuz(String url, ImageView imageView, Context context) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }

    /** The home page's large advert pictures, kept at 2 bytes a pixel. */
    public static void fuzhome(String url, ImageView imageView, Context context) {
        ImageLoader.getInstance().displayImage(url, imageView, BIG_OPTIONS);
    }

    /** A user's avatar; without one the default avatar picture, not an earlier user's picture. */
    public static void avatarImage(String url, ImageView imageView, Activity activity) {
        avatarImageNew(url, imageView, activity);
    }

    public static void avatarImageNew(String url, ImageView imageView, Context context) {
        ImageLoader.getInstance().displayImage(url, imageView, AVATAR_OPTIONS);
    }

    /** A picture the image loader already holds (memory, then disk), or null. */
    public static Bitmap getBitMBitmap(String url) {
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        if (!cached.isEmpty()) {
            return cached.get(0);
        }
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    /** Downloads a picture (blocking); null when it can't. */
    public static Bitmap getHttpBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Writes the bitmap to the file as a JPEG of the given quality (0-100). */
    public static void compressImage(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Saves the bitmap into FileUtil.SDPATH as a JPEG; its path, or "" when it can't. */
    public static String saveBitmapFile(Bitmap bitmap) {
        FileUtil.createSDCardDir();
        File file = new File(FileUtil.SDPATH, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }

    /** What the (laid out) view shows, as a bitmap. */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The text as a black-on-white QR code of the given size; null when it can't be encoded. */
    public static Bitmap createQRImage(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /** A 500x500 QR code with the logo (a fifth of its width) in the middle. */
    public static Bitmap createQRImage(String text, Bitmap logo, Context context) {
        Bitmap qr = createQRImage(text, 500, 500);
        if (qr == null || logo == null) {
            return qr;
        }
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap small = Bitmap.createScaledBitmap(logo, 100, 100, true);
        new Canvas(result).drawBitmap(small, 200, 200, null);
        return result;
    }

    /** Opens the system's crop screen for a square picture returned as the "data" extra. */
    public static void startPhotoZoom(Activity activity, Uri uri) {
        Intent intent = cropIntent(uri);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP);
    }

    /** The same for MIUI, which crops into a file: returns that file's Uri. */
    public static Uri startPhotoZoomxiaomi(Activity activity, Uri uri) {
        FileUtil.createSDCardDir();
        Uri output = Uri.fromFile(new File(FileUtil.SDPATH, "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = cropIntent(uri);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, CROP);
        return output;
    }

    private static Intent cropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        return intent;
    }
}
