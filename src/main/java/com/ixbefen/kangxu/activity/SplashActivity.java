/*
 * Shows a splash layout for two seconds, then routes on a first-run flag from SharedPredUtils.
 * When the flag is set, a full-screen privacy popup opens over the splash image; otherwise
 * WelcomeActivity starts and the splash finishes. The delay runs through mHandler, and onDestroy
 * drops its queued message. In the popup, agreeing stores the flag as false so later launches skip
 * it, while cancelling or tapping the background only finishes. scaleImage is a separate static
 * helper that fits a drawable to the screen width and crops it to a view's height as its
 * background.
 */
package com.ixbefen.kangxu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.activity.products.WelcomeActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;

public class SplashActivity extends Activity {
	private ImageView img_sp;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		img_sp = findViewById(R.id.img_sp);
		
		// The message's what value is ignored by handleMessage; only the delay matters.
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onDestroy() {
		// Left with back during the delay: the routing must not run on the closed screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		
			// Reads true until the agree button stores false, so the popup keeps appearing on each
			// launch until the user agrees.
			if (SharedPredUtils.getFirst(SplashActivity.this)) {
				showPopWindowMore(img_sp);
			}else {
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, WelcomeActivity.class);
				startActivity(intent);
				finish();
				super.handleMessage(msg);
			}
		
		}
	};

	private void showPopWindowMore(View  view) {
		//获取view实例
		@SuppressWarnings("AlibabaUndefineMagicConstant")
		View popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_privacy_policy, null);
		//实例化popupWindow对象
		final PopupWindow mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		//设置popupWindow弹出窗体可点击
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
//		获取目标view的位置
		
		int[] nums = new int[2];
		
		// The popup is created with MATCH_PARENT, so getHeight() later returns that constant (-1).
		// The y position passed to showAtLocation is therefore the image's top minus one.
		view.getLocationOnScreen(nums);
		int x = nums[0];
		int y = nums[1];
		// Tapping the background declines, as cancel does; nothing else would lead on from here.
		LinearLayout ll_bg_pi = popupWindowView.findViewById(R.id.ll_bg);
		ll_bg_pi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is not saved, so the next launch asks again.
				finish();
				mPopupWindow.dismiss();
			}
		});
		
		TextView content_privacy = popupWindowView.findViewById(R.id.txt_title);
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("请你务必审慎阅读，充分理解“服务协议”和“隐私政策”各个条款，包括但不限于为了向你提供及时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可阅读《服务协议》和《隐私协议》，了解详细信息。如你同意，请点击“同意”开始接受我们的服务");
//      可点击span的文字
		ClickableSpan secondAgreement = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The popup stays open under the web page, so returning from it lands back on the
				// choice.
				Intent intent = new Intent(SplashActivity.this, WebActivity.class);
				intent.putExtra("url","http://m.app.example/themes/protocol");
				intent.putExtra("title","示例健康平台协议");
				startActivity(intent);
			}
		};
//			截取
		builder.setSpan(secondAgreement, 83, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content_privacy.setText(builder);
//			设置颜色
		ForegroundColorSpan bule = new ForegroundColorSpan(Color.parseColor("#00BFFF"));
		builder.setSpan(bule, 83, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
		content_privacy.setMovementMethod(LinkMovementMethod.getInstance());
		// The text is set again after the colour span is added so that the view shows both spans.
		content_privacy.setText(builder);
		
		TextView cancel = popupWindowView.findViewById(R.id.txt_cancel);
		TextView sure = popupWindowView.findViewById(R.id.txt_sure);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
				mPopupWindow.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing false makes getFirst return false next time, so the handler goes
				// straight to WelcomeActivity.
				SharedPredUtils.saveFirst(SplashActivity.this, false);
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, WelcomeActivity.class);
				startActivity(intent);
				finish();
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y + mPopupWindow.getHeight());
		//展示设置
		mPopupWindow.showAsDropDown(view);

	}
	/**
	 * Scales the drawable to the screen width, keeping its aspect ratio. When the view is about to
	 * draw, it takes a vertically centred slice as tall as the view and sets it as the view's
	 * background.
	 */
	public static void scaleImage(Activity activity, View view, int drawableId) {
		// Decode the bitmap from the drawable resource.
		Bitmap bitmap = null;
		Point outSize = new Point();
		//获取屏幕尺寸
		activity.getWindow().getWindowManager()
				.getDefaultDisplay().getSize(outSize);
		bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
		if (null == bitmap) {
			return;
		}
		int dx = bitmap.getWidth();
		int dy = bitmap.getHeight();
		//按屏幕宽度等比计算拉伸后的高度
		int scaleHeight = Math.round(dy * outSize.x * 1.0f / dx);
		//拉伸为屏幕宽度的bitmap
		final Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, (int) (outSize.x), scaleHeight, false);

		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Once the first pass has recycled the scaled bitmap, later pre-draw calls skip
				// the work and let drawing continue.
				if (scaleBitmap.isRecycled()) {
					return true;
				}
				int hImg = view.getMeasuredHeight();
				//从图片中间取view高度的图片
				// A view taller than the scaled image takes all of it.
				int startY = Math.max(0, (scaleBitmap.getHeight() - hImg) / 2);
				// The slice height is the scaled height minus twice startY. A 1920-tall image in a
				// 1600-tall view gives startY 160 and a 1600-pixel slice.
				final Bitmap tmpBitmap = Bitmap.createBitmap(scaleBitmap, 0, startY, scaleBitmap.getWidth(),
						scaleBitmap.getHeight() - startY * 2);
				//回收bitmap
				if (!tmpBitmap.equals(scaleBitmap)) {
					scaleBitmap.recycle();
					System.gc();
				}

				view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), tmpBitmap));
				return true;
			}
		});
	}
}
