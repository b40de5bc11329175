/*
 * Splash screen that shows the start-page image and counts down before opening MainActivity. The
 * image comes from a bitmap stored at a local path, or through ImageLoader when that yields
 * nothing. A Timer thread ticks every 1100 ms and, since it cannot touch views, posts to
 * mHandlertime to refresh the skip label and to mHandler to navigate once the count reaches zero.
 * Tapping the label navigates at once, and onDestroy cancels the timer.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity{


    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Ticks fire at 0, 1.1, 2.2, 3.3, 4.4 and 5.5 s, each decrementing once, so the sixth tick
     * brings 6 to 0 and navigation happens about 5.5 s after init.
     */
    private int count = 6;

    private RelativeLayout rl_bg;
    private TextView mCountDownTextView;

    private ImageView img_sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        init();
    }
    /**
     * Receives a single message, sent from the timer thread when the count reaches zero, and
     * replaces the splash with MainActivity.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            Intent it = new Intent();
            it.setClass(WelcomeActivity.this, MainActivity.class);
            startActivity(it);
            finish();

            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the UI thread, reading count after the timer thread may already have decremented it.
     */
    public Handler mHandlertime = new Handler() {

        public void handleMessage(android.os.Message msg) {

            mCountDownTextView.setText("跳过 " + count);

            super.handleMessage(msg);
        }
    };
    private void init() {

        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);

        mCountDownTextView = findViewById(R.id.start_skip_count_down);

        img_sp =findViewById(R.id.img_sp);
        // A null bitmap (nothing readable at that path) switches to loading the same path through
        // ImageLoader.
        Bitmap bitMap=ImageUtil.getBitMBitmap(Const.BASE + "img/startpageimg.png");
        if(bitMap!=null){

            img_sp.setImageBitmap(bitMap);

        }else{

            loadDefaultImage();
        }


        // Placeholder text; the first tick at 0 ms replaces it with the real count.
        mCountDownTextView.setText("跳过 " + 3);

        mCountDownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent();
                it.setClass(WelcomeActivity.this, MainActivity.class);
                startActivity(it);
                finish();
            }
        });

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {


                mHandlertime.sendMessage(new android.os.Message());
                count--;
                System.out.println("---> count=" + count);
                if (count == 0) {

                    // Cancelling before sending stops further ticks, so the navigation message
                    // goes out once.
                    mTimer.cancel();
                    mHandler.sendMessage(new android.os.Message());
                }
            }
        };
        mTimer.schedule(mTimerTask,0, 1100);
    }

    private void loadDefaultImage() {
        // Uses sp_bg as the image while loading and when the URI is empty, with memory and disk
        // caching.
        ImageLoader.getInstance().displayImage(Const.BASE + "img/startpageimg.png", img_sp,
                new DisplayImageOptions.Builder().showStubImage(R.mipmap.sp_bg)          // 设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.mipmap.sp_bg)  // 设置图片Uri为空或是错误的时候显示的图片
                        .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                        .cacheOnDisc(true)                         // 设置下载的图片是否缓存在SD卡中
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() leads here, so both the skip tap and the countdown end stop the timer.
        if(mTimer != null)
            mTimer.cancel();
    }
}
