/*
 * Full-screen splash activity that shows a fixed list of asset images one after another, then
 * starts the game's main activity and finishes. onCreate builds the image view and queue, loads
 * the library config and calls A5Lib.init before the first image. The static INIT_FLAG, set once
 * the game activity has been started, makes a later duplicate launch finish at once.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivotor.lib.config.LibConfig;
import com.brivotor.lib.util.CommUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class A5StartActivity extends Activity {
	public static int INIT_FLAG = 0;
	private Handler mHandle = null;
	private LinkedList<String> mSeq = null;
	private ImageView mImageView;
	
	private boolean mDup = false;

	/**
	 * Counts activities in the most recent running task, or 0 when the service or list is null.
	 */
	public int getActivityNum() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return 0;
		else {
			List<ActivityManager.RunningTaskInfo> ls = am
					.getRunningTasks(1);
			if (ls == null)
				return 0;
			return ls.get(0).numActivities;
		}
	}

	/**
	 * Takes images from the front of mSeq; one that cannot be opened is skipped by recursing to
	 * the next entry, so with all three missing the game starts at once.
	 */
	final void showNextLogo() {
		if (mSeq.isEmpty()) {
			gotoGameMain();
		} else {
			String path = mSeq.peekFirst();
			mSeq.removeFirst();
			Log.d("A5Lib_LOGO", "当前展示 " + path);
			try {
				InputStream is = getResources().getAssets().open(path);
				if (is != null) {
					Bitmap readImage = BitmapFactory.decodeStream(is);
					is.close();
					mImageView.setImageBitmap(readImage);

					// Each image stays up for 2000 ms before the posted task runs.
					mHandle.postDelayed(new NextLogoTask(this), 2000);
					return;
				}

			} catch (IOException e) {
				Log.w("A5Lib_LOGO", "读取" + path + "时出错，可能未找到，跳过");
			}
			showNextLogo();
		}

	}

	public void gotoGameMain() {
		Log.i("A5Lib_LOGO", "Call Game main activity");
		CommUtils.gotoActivity(this,
				getString(CommUtils.getResString(getPackageName(),
						"glib_game_info_main_activity")));
		if (isFinishing() == false)
			finish();
		Log.i("A5Lib_LOGO", " after Call Game main activity");
		// Records that the game activity was started, for the duplicate check in onCreate.
		INIT_FLAG = 1;
	}

	protected void onCreate(Bundle savedInstanceState) {
		Log.e("A5Lib", "getActivityNum()" + getActivityNum());
		// More than one activity in the task plus INIT_FLAG = 1 means the game already runs, so
		// this instance ends without logos.
		if (getActivityNum() > 1) {
			mDup = true;
		}
		super.onCreate(savedInstanceState);
		Log.e("A5Lib", "INIT_FLAG"+INIT_FLAG);
		if (mDup && INIT_FLAG != 0) {

		    Log.d("Clover",
		        "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
		    finish();
		} else {

			Log.v("A5Lib", "A5StartActivity onCreate");

			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mImageView = new ImageView(this);
			mImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			mImageView.setAdjustViewBounds(true);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			setContentView(mImageView);

			mHandle = new Handler();
			mSeq = new LinkedList<String>();
			mSeq.addLast("a5res/a5_logo_pub.png");
			mSeq.addLast("a5res/a5_logo_sp.png");
			mSeq.addLast("a5res/a5_logo_cp.png");

			Log.v("A5Lib_LOGO", "A5lib Config will be called");
			LibConfig.getInstance().load(this);
			Log.v("A5Lib_LOGO", "A5Lib init will be called");
			A5Lib.init(this);
			Log.v("A5Lib_LOGO", "A5Lib init has been called");
			showNextLogo();
			Log.v("A5Lib_LOGO", "A5Lib show next logo called");
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending logo task so it cannot run after destruction.
		if (mHandle != null)
			mHandle.removeCallbacksAndMessages(null);
		Log.v("A5Lib", "A5StartActivity onDestroy");
	}

}
