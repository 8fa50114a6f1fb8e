/*
 * Home screen that launches a bundled .gba file in EmulatorActivity, with a point threshold gating
 * play when a remote switch is on. onCreate starts a background HandlerThread. Its handler first
 * runs initAdvert, which reads the Umeng online config, and later unpacks the game file from a
 * zipped asset. Work that touches the UI is posted back with runOnUiThread. The switchString and
 * currentPoint fields are shared between that thread, the points callback and the UI thread.
 * Progress is stored in the package + "_temp" SharedPreferences under the keys currentPoint,
 * isPlayGame and startGameNum.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sysavik.utils.PAManager;
import com.sysavik.wp.AppConnect;
import com.sysavik.wp.UpdatePointsNotifier;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import eu.codlab.game.gameba.activities.EmulatorActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener, UpdatePointsNotifier {

	/**
	 * Online-config key; only the value "on" turns on the pop-up ads, the recommend button and the
	 * point gate.
	 */
	private static final String UMENG_KEY = "koudaiyaoguaiqiheimeiying_remoteKey_nduo_1.0";
	/**
	 * Message codes handled by MyHandler on the background thread.
	 */
	private static final int EVENT_INIT_ADVERT = 1;
	private static final String ROM_NAME = "kdygqhmy.gba";
	private static final int EVENT_COPY_FILE = 2;

    /**
     * Points needed to unlock play; compared in checkPlayGame and onClick and shown in dialog 3.
     */
    private static int REMOVE_ADVERT_POINT = 60;

    /**
     * Kept after dialog 3 is first built so onClick can refresh its message and show it again
     * instead of calling showDialog(3).
     */
    private AlertDialog.Builder mEnableDialog;
    private ProgressDialog mProgressDialog;

    /**
     * Set to "on" only by initAdvert or its config listener; while it is null, checkPlayGame
     * allows play and showWapsInsertAdvert does nothing.
     */
    private String switchString;
	/**
	 * Point total, loaded in initAdvert, replaced by getUpdatePoints and saved in onDestroy.
	 */
	private int currentPoint;
	private Button mRecommendButton;
	private MyHandler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initViews();

		// Comes after initViews because initAdvert may post a runnable that shows
		// mRecommendButton.
		initHandler();
	}

	private void initViews(){
		Button mStartButton = findViewById(R.id.startButton);
		mStartButton.setOnClickListener(this);

		mRecommendButton = findViewById(R.id.recommendButton);
		mRecommendButton.setOnClickListener(this);
		
		Button mHelpButton = findViewById(R.id.helpButton);
		mHelpButton.setOnClickListener(this);
		
		Button mAboutButton = findViewById(R.id.aboutButton);
		mAboutButton.setOnClickListener(this);
	}

	@Override  
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// 展现插屏广告
		showWapsInsertAdvert();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Points are saved before the handler thread is stopped.
		savePoint();
		// Ends the HandlerThread that initHandler started for this activity.
		mHandler.getLooper().quit();
		
		//应用退出时调用此方法
        AppConnect.getInstance(this).finalize();
	}

	private void initHandler() {
		HandlerThread mHandlerThread = new HandlerThread("HandlerThread");
        mHandlerThread.start();
        mHandler = new MyHandler(mHandlerThread.getLooper());
        // initAdvert runs on the background thread, so the first onResume may see switchString
        // still null and skip the pop-up ad.
        mHandler.sendEmptyMessage(EVENT_INIT_ADVERT);
	}
	
	private void showWapsInsertAdvert(){
		if (switchString != null && "on".equals(switchString)) {
			AppConnect.getInstance(this).getPoints(this);// 刷新积分墙积分
			AppConnect.getInstance(this).showPopAd(this, android.R.style.Theme_Translucent_NoTitleBar);
		}
	}

	/**
	 * Stores only the points; saveRemoveAdvert also records the permanent unlock flag.
	 */
	private void savePoint() {
		SharedPreferences mSharedPreferences = this
				.getSharedPreferences(getPackageName() + "_temp",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("currentPoint", currentPoint);
		mEditor.commit();
	}

	private void saveRemoveAdvert() {
		SharedPreferences mSharedPreferences = this
				.getSharedPreferences(getPackageName() + "_temp",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isPlayGame", true);
		mEditor.putInt("currentPoint", currentPoint);
		mEditor.commit();
	}

	/**
	 * Runs on the handler thread. It first checks the cached config value, then registers a
	 * listener for freshly fetched data. Either path can run the same UI setup, so that setup may
	 * happen twice.
	 */
	private void initAdvert(){
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onError(this);
		
		String temp = MobclickAgent.getConfigParams(this, UMENG_KEY);
		if (temp != null && temp.equals("on")) {
	        this.switchString = "on";

	        runOnUiThread(new Runnable() {
				@Override
				public void run() {
			        PAManager.getInstance(MainActivity.this).receiveMessage(MainActivity.this, true);

			        AppConnect.getInstance(MainActivity.this);
			        AppConnect.getInstance(MainActivity.this).getPoints(MainActivity.this);// 刷新积分墙积分
					AppConnect.getInstance(MainActivity.this).showPopAd(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);	
					
					MainActivity.this.mRecommendButton.setVisibility(View.VISIBLE);
				}
			});
		} 
		
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {  
		    @Override  
		    public void onDataReceived(JSONObject data) {  
		    	if (data != null) {
		    		try {
						String temp = data.getString(UMENG_KEY);
			    		if (temp != null && temp.equals("on")) {
			    	        MainActivity.this.switchString = "on";
			    	        
			    	        runOnUiThread(new Runnable() {
								@Override
								public void run() {
							        PAManager.getInstance(MainActivity.this).receiveMessage(MainActivity.this, true);

							        AppConnect.getInstance(MainActivity.this);
							        AppConnect.getInstance(MainActivity.this).getPoints(MainActivity.this);// 刷新积分墙积分
									AppConnect.getInstance(MainActivity.this).showPopAd(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);	
									
									MainActivity.this.mRecommendButton.setVisibility(View.VISIBLE);
								}
							});

			    		} 
					} catch (JSONException e) {
					}
		    	}
		    }  
		});
		
        SharedPreferences mSharedPreferences = this.getSharedPreferences(getPackageName() + "_temp", Context.MODE_PRIVATE);
        // The saved total; a later getUpdatePoints callback overwrites it.
        currentPoint = mSharedPreferences.getInt("currentPoint", 0);
	}
	
	/**
	 * Id 1 is the about dialog and id 3 is the activation dialog; any other id falls through to
	 * the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			AlertDialog.Builder mAboutDialog = new AlertDialog.Builder(this);
			mAboutDialog.setTitle("关于");
			mAboutDialog.setMessage("对于本游戏的一切探讨可以加群：12345678");
			mAboutDialog.setNeutralButton("确定", null);

			dialog = mAboutDialog.show();
			break;
		case 3:
			mEnableDialog = new AlertDialog.Builder(this);
	    	mEnableDialog.setTitle("激活游戏");
	    	// The text holds currentPoint as of creation; onClick rewrites it before showing the
	    	// dialog again.
	    	mEnableDialog.setMessage("激活游戏需要" + REMOVE_ADVERT_POINT + "积分，您当前还有" + currentPoint + "积分！");
	    	mEnableDialog.setNeutralButton("免费获取积分", new AlertDialog.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                	// Removes the cached dialog 3 so a later showDialog(3) builds it anew.
                	removeDialog(3);
                	AppConnect.getInstance(MainActivity.this).showOffers(MainActivity.this);// 展示积分墙
                }  
            });  
	    	mEnableDialog.setNegativeButton("取消",null);
			
	    	dialog = mEnableDialog.show();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * With the switch off, this always returns true. With it on, the very first call (startGameNum
	 * 0) grants play and records 1. After that, play needs isPlayGame saved as true or enough
	 * points. For example, 45 points returns false, while 60 points saves the unlock and returns
	 * true.
	 */
	private boolean checkPlayGame() {
		boolean isPlayGame;

		if (switchString != null && "on".equals(switchString)) {
			SharedPreferences mSharedPreferences = this
					.getSharedPreferences(getPackageName() + "_temp",
							Context.MODE_PRIVATE);
			int startGameNum = mSharedPreferences.getInt("startGameNum", 0);
			if (startGameNum < 1) {
				isPlayGame = true;
				SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				mEditor.putInt("startGameNum", 1);
				mEditor.commit();
			} else {
				isPlayGame = mSharedPreferences.getBoolean("isPlayGame", false);
				
				if(!isPlayGame && currentPoint >= REMOVE_ADVERT_POINT){
					saveRemoveAdvert();
					isPlayGame = true;
				}
			}
		}else{
			isPlayGame = true;
		}

		return isPlayGame;
	}
	
	private boolean checkGameFile(){
		// The path is <external storage>/sysavik/<package>/kdygqhmy.gba, the same one startGame
		// opens and copyRomToData writes.
		String path = Environment.getExternalStorageDirectory().getPath() + "/sysavik/" + getPackageName() + "/" + ROM_NAME;
		File gameFile = new File(path);
		return gameFile.exists();
	}

	private void startGame() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/sysavik/" + getPackageName() + "/" + ROM_NAME;
		File file = new File(path);
		
		// The file URI goes to EmulatorActivity through an explicit component.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), this, EmulatorActivity.class);
        startActivity(intent);
	}

	private void showProgressDialog() {
		mProgressDialog = ProgressDialog.show(this, "提示", "正在为游戏运行加载数据...", false,
				false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startButton: 
			if(checkPlayGame()){
				if(checkGameFile()){
					startGame();
				}else{
					showProgressDialog();
					// Extraction runs on the handler thread; its posted runnable dismisses this
					// progress dialog.
					mHandler.sendEmptyMessage(EVENT_COPY_FILE);
				}
			}else{
				// The activation dialog is shown with the current points, reusing the builder once
				// it exists.
				if(currentPoint < REMOVE_ADVERT_POINT){
                    if(mEnableDialog != null){
                    	mEnableDialog.setMessage("激活游戏需要" + REMOVE_ADVERT_POINT + "积分，您当前还有" + currentPoint + "积分！");
                    	if (!isFinishing()) {
                    		mEnableDialog.show();
        				}
                    }else{
                    	showDialog(3);
                    }
				}else{
					saveRemoveAdvert();
					Toast.makeText(MainActivity.this, "游戏激活成功，可永久免费使用！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.recommendButton:
			AppConnect.getInstance(this).showOffers(this);// 展示积分墙
			break;
		case R.id.helpButton:
			Intent intent = new Intent(this,HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.aboutButton:
			showDialog(1);
			break;
		}
	}

	/**
	 * Unpacks the zipped asset into the game directory. It returns true only after every entry has
	 * been written. It returns false when the game file already exists or when an IOException
	 * occurs.
	 */
	private boolean copyRomToData() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/sysavik/" + getPackageName() + "/";
		
		File file = new File(path);
		File romFile = new File(path + ROM_NAME);
		InputStream is = null;
		if (!romFile.exists()) {
			if (!file.exists()) {
				file.mkdirs();
			}

			try {
				// the bundled asset is a zip archive holding the rom
				is = getAssets().open("text.txt", AssetManager.ACCESS_UNKNOWN);
				ZipInputStream zis = new ZipInputStream(
						new BufferedInputStream(is));

				ZipEntry ze;
				byte data[] = new byte[8192];
				// Each entry name is appended to the target directory, so the archive must contain
				// an entry named ROM_NAME for checkGameFile to find it.
				while ((ze = zis.getNextEntry()) != null) {
					if (!ze.isDirectory()) {
						String destFN = path + File.separator
								+ ze.getName();
						int count;
						FileOutputStream fos = new FileOutputStream(destFN);
						BufferedOutputStream dest = new BufferedOutputStream(
								fos, 8192);

						try {
							while ((count = zis.read(data, 0, 8192)) != -1) {
								dest.write(data, 0, count);
							}
							dest.flush();
						} finally {
							dest.close();
						}
					} else {
						new File(path + File.separator + ze.getName())
								.mkdirs();
					}
				}

				zis.close();

				return true;
			} catch (IOException ignore) {
				// A partly written file is deleted so that checkGameFile does not later report it
				// as present.
				if (romFile.exists()) {
					romFile.delete();
				}

				Toast.makeText(MainActivity.this, "载入游戏发生异常，请重新进入游戏！", Toast.LENGTH_SHORT).show();
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		System.out.println("copy file over!");
		return false;
	}

	/**
	 * Callback from AppConnect.getPoints; the server total replaces the local count rather than
	 * adding to it.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
    	currentPoint = pointTotal;
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		
	}
	
	/**
	 * Bound to the HandlerThread's looper, so both events run off the UI thread, one at a time, in
	 * the order sent.
	 */
	private class MyHandler extends Handler {
		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EVENT_INIT_ADVERT:
				initAdvert();
				break;
			case EVENT_COPY_FILE:
				final boolean flag = copyRomToData();
				// The dialog, toasts and activity start must run on the UI thread.
				runOnUiThread(new Runnable(){
					@Override
				    public void run() {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (flag) {
							Toast.makeText(MainActivity.this, "游戏数据加载完毕，马上进入游戏！", Toast.LENGTH_SHORT).show();
							startGame();
						} else {
							Toast.makeText(MainActivity.this, "游戏数据加载失败，请检查SD卡是否可用！", Toast.LENGTH_LONG).show();
						}
				    }
				});
				
				break;
			}
		}
	}
}
