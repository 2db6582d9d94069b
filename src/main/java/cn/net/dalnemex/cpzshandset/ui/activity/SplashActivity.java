/*
 * Runs the splash screen: it requests runtime permissions, records the start time and starts
 * CheckVersionTask on a worker thread. That task holds the splash for at least three seconds,
 * then, when auto-update is enabled and the network was up, fetches update info and compares
 * versions. Results come back as Message codes to mHandler on the main thread, which either opens
 * the next page or shows an update dialog. Accepting an update starts DownloadApkTask, whose
 * result is posted back the same way to install the APK or to move on.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.apkupdate.CreateApkUrl;
import cn.net.dalnemex.cpzshandset.service.apkupdate.DownloadManager;
import cn.net.dalnemex.cpzshandset.service.apkupdate.UpdateInfoEntity;
import cn.net.dalnemex.cpzshandset.service.apkupdate.UpdateInfoService;

/**
 * 欢迎界面
 * 
 */
public class SplashActivity extends Activity   {

	/**
	 * Progress dialog for the APK download; showUpdateDialog replaces it before each download
	 * starts, and the download branches of mHandler dismiss whichever instance is current.
	 */
	private ProgressDialog mPd;
	private PackageManager pm;
	/**
	 * Message codes posted to mHandler; each what value picks one branch in handleMessage, and
	 * codes 2, 7 and 8 map to update models 0, 1 and 2 in showUpdateDialog.
	 */
	private final int ERROR_GET_VERSION = 0;

	private final int ERROR_GET_UPDATEINFO = 1;

	private final int SHOW_UPDATE_DIALOG = 2;
	private final int SHOW_MUST_UPDATE_DIALOG = 7;
	private final int SHOW_TEST_UPDATE_DIALOG = 8;

	private final int NOT_SHOW_UPDATE_DIALOG = 3;
	
	private final int ERROR_DOWNLOAD_APK = 4;

	private final int SUCCESS_DOWNLOAD_APK = 5;
	
	private final int SDCARD_NOT_EXIST = 6;
	
	/**
	 * Installed versionName from getVersion, or null when the package lookup failed.
	 */
	private String version;
	/**
	 * Set in onCreate; CheckVersionTask measures the minimum splash time from this moment.
	 */
	private long startTime;
	private UpdateInfoEntity updateInfo;
	private UpdateInfoService updateInfoService;
	private Context context;
	/**
	 * Network state captured once in onCreate; a later connection change does not affect the
	 * update check.
	 */
	private boolean isNetConnect = true;
	private CacheGet cacheG = new CacheGet();
	private CachePut cacheP = new CachePut();
	private CreateApkUrl createApkUrl = new CreateApkUrl();
	private ConfigCreateService createService;


	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * even though messages come from worker threads.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR_GET_VERSION:
				loginMainUI();
				break;

			case ERROR_GET_UPDATEINFO:
				loginMainUI();
				break;

			case SHOW_UPDATE_DIALOG:
				showUpdateDialog(0);
				break;
				
			case SHOW_MUST_UPDATE_DIALOG:
				showUpdateDialog(1);
				break;

			case SHOW_TEST_UPDATE_DIALOG:

				showUpdateDialog(2);

				break;

			case NOT_SHOW_UPDATE_DIALOG:
				loginMainUI();
				break;
				
			case ERROR_DOWNLOAD_APK:
				mPd.dismiss();
                loginMainUI();
				break;

			case SUCCESS_DOWNLOAD_APK:
				mPd.dismiss();
				DownloadManager.installApk(SplashActivity.this,updateInfo);
				break;
				
			case SDCARD_NOT_EXIST:
				mPd.dismiss();
				loginMainUI();
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the window would
		// not pick up the no-title full-screen style.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
//		没有标题、全屏
		super.onCreate(savedInstanceState);
		// On API 23 and above, permissions are requested with request code 100; the version-check
		// thread below starts without waiting for the user's answer.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.REQUEST_INSTALL_PACKAGES,Manifest.permission.SYSTEM_ALERT_WINDOW,
					Manifest.permission.MODIFY_AUDIO_SETTINGS};
			requestPermissions(mPermissionList, 100);
		}
		this.context = this;
		createService = new ConfigCreateService();
		setContentView(R.layout.activity_splash);
		// A missing SD card only shows a toast here; DownloadApkTask checks the storage state
		// again before downloading.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
			//判断sdcard是否存在

		}
		pm = getPackageManager();
		if(NetWorkUtils.isNetworkConnected(this)){
			isNetConnect = true;
		}else{
			isNetConnect = false;
		}
		startTime = System.currentTimeMillis();
		updateInfoService = new UpdateInfoService();
		// Must run before the thread starts, because CheckVersionTask splits this value to compare
		// versions.
		version = getVersion();
		mPd = new ProgressDialog(this);

		new Thread(new CheckVersionTask()).start();
	}
	/**
	 * Reads versionName from the package manager; on NameNotFoundException it posts
	 * ERROR_GET_VERSION so the handler opens the next page, and returns null.
	 */
	public String getVersion() {
		String version;
		try {
//			AndroidManifest.xml中的版本名称
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
			return version;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = ERROR_GET_VERSION;
			mHandler.sendMessage(msg);
			return null;
		}
	}
	/**
	 * 进入程序主界面
	 */
	private void loginMainUI() {
		Intent intent;
		// The configured handset mode picks the target: four login-based modes go to
		// LoginActivity, and every other mode goes to HomeActivity.
		int mode = createService.getHandsetVersionMode(cacheG,context);
		if(mode == HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE || mode == HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE || mode == HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE || mode == HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE){
			intent = new Intent(SplashActivity.this, LoginActivity.class);
		}else{
			intent = new Intent(SplashActivity.this, HomeActivity.class);
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack; the transition override is applied
		// after startActivity so it affects this switch.
		finish();
		overridePendingTransition(R.anim.enter_default, R.anim.exit_default);
	}

	/**
	 * updateModel 0 is an optional update with the server description; 1 is mandatory, with update
	 * and exit buttons; 2 shows a fixed tips message with an enter button. setCancelable(false)
	 * leaves the buttons as the only way out.
	 */
	private void showUpdateDialog(final int updateModel) {
		String title = context.getResources().getString(R.string.splash_update_apk_dialog_title);
		String msg = updateInfo.getDescription();
		String btnSureStr = context.getResources().getString(R.string.splash_update_apk_dialog_btn_sure_str);
		String btnCancelStr = context.getResources().getString(R.string.splash_update_apk_dialog_btn_cancel_str);
		switch (updateModel) {
			case 1:
				btnSureStr = context.getResources().getString(R.string.splash_update_apk_dialog_btn_update_str);
				btnCancelStr = context.getResources().getString(R.string.splash_update_apk_dialog_btn_exit_str);
				break;
			case 2:
				msg = context.getResources().getString(R.string.splash_update_apk_dialog_tips_msg_str);
				btnSureStr = context.getResources().getString(R.string.splash_update_apk_dialog_btn_enter_str);
				btnCancelStr = context.getResources().getString(R.string.splash_update_apk_dialog_btn_cancel_str);
				break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton(btnSureStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// In model 2 the positive button just continues into the app; in models 0
						// and 1 it shows a fresh non-cancelable horizontal progress dialog and
						// downloads on a worker thread.
						if(updateModel == 2){
							loginMainUI();
						}else{
							mPd = new ProgressDialog(SplashActivity.this);
							mPd.setCancelable(false);
							mPd.setMessage(context.getResources().getString(R.string.splash_update_apk_dialog_tips_msg_download_str));
							mPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							mPd.show();
							new Thread(new DownloadApkTask()).start();
						}
					}
				}).setNegativeButton(btnCancelStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Refusing a mandatory update closes the app page instead of continuing.
				if(1 == updateModel){
					finish();
				}else{
					loginMainUI();
				}
			}
		}).create().show();
	}
	
	/**
	 * 从网络上下载新版本的APK
	 *
	 */
	private final class DownloadApkTask implements Runnable {

		@Override
		public void run() {
			// Storage is checked again here; a successful download posts SUCCESS_DOWNLOAD_APK, and
			// a false result or any exception posts ERROR_DOWNLOAD_APK.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					if (DownloadManager.download(updateInfo.getUrl(), mPd)) {
						Message msg = new Message();
						msg.what = SUCCESS_DOWNLOAD_APK;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = ERROR_DOWNLOAD_APK;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = ERROR_DOWNLOAD_APK;
					mHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = SDCARD_NOT_EXIST;
				mHandler.sendMessage(msg);
			}

		}

	}
	/**
	 * Becomes true only when fetching update info returns without throwing; the finally block in
	 * CheckVersionTask reads it to decide whether it must open the next page itself.
	 */
	private boolean isNoErr = false;
	/**
	 * 检查版本更新
	 *
	 */
	private final class CheckVersionTask implements Runnable {

		@Override
		public void run() {
			long endTime = System.currentTimeMillis();
			long interval = endTime - startTime;
			// Keeps the splash on screen for at least 3000 ms; for example, if the task starts 400
			// ms after onCreate, it sleeps 2600 ms.
			if (interval < 3000) {
				SystemClock.sleep(3000 - interval);
			}
			// Auto-update defaults to true when the "config" cache has no value; the check then
			// runs only if the network was connected.
			boolean isAutoUpdate = cacheG.getCacheBooleanG(SplashActivity.this,"config", "isAutoUpdate", true);
			boolean boolean_auto_updata_apk = false;
			if (isAutoUpdate) {
				boolean_auto_updata_apk = isNetConnect;
			}
			if(boolean_auto_updata_apk){
				try {
					//从网络上获取数据
					updateInfo = updateInfoService.getUpdateInfo(createApkUrl.getApkUrl());
					// From here on, mHandler receives the outcome, so the finally block does not
					// also call loginMainUI.
					isNoErr = true;
					if(null == updateInfo){
						Message msg = new Message();
						msg.what = ERROR_GET_UPDATEINFO;
						mHandler.sendMessage(msg);
					}else{
						// Both versions must have at least three dot-separated integer parts, and
						// they are compared numerically part by part. For installed 1.2.10 against
						// server 1.3.0, the first parts tie and then 2 < 3 gives cmp = -1, which
						// means an update. Installed 1.10.0 against 1.9.0 gives 10 > 9, so no
						// update. Parse or index errors land in the catch block.
						String[] newStr = updateInfo.getVersion().split("\\.");
						String[] maStr = version.split("\\.");
						String newVersionStr = newStr[0]+newStr[1]+newStr[2];
						String maVersionStr = maStr[0]+maStr[1]+maStr[2];
						int cmp = 0;
						for (int i = 0; i < 3 && cmp == 0; i++) {
							cmp = Integer.valueOf(maStr[i]).compareTo(Integer.valueOf(newStr[i]));
						}
						Log.d("我我我我我哦",newVersionStr);
						Log.d("我我我我我哦",maVersionStr);
						// cmp >= 0 means the installed version is equal or newer.
						if(cmp >= 0){
							Message msg = new Message();
							msg.what = NOT_SHOW_UPDATE_DIALOG;
							mHandler.sendMessage(msg);
						}else{
							// The server's iMust value picks the dialog: 0 optional, 1 mandatory,
							// 2 tips.
							if (0 == updateInfo.getiMust()){
								Message msg = new Message();
								msg.what = SHOW_UPDATE_DIALOG;
								mHandler.sendMessage(msg);
							} else if (1 == updateInfo.getiMust()){
								Message msg = new Message();
								msg.what = SHOW_MUST_UPDATE_DIALOG;
								mHandler.sendMessage(msg);
							}else if (2 == updateInfo.getiMust()) {
								Message msg = new Message();
								msg.what = SHOW_TEST_UPDATE_DIALOG;
								mHandler.sendMessage(msg);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isNoErr = false;
				}finally{
					// Reached with isNoErr false only after an exception, so the app still leaves
					// the splash when the check fails.
					if(!isNoErr){
						loginMainUI();
					}
				}
			}else{
				loginMainUI();
			}
		}
	}
	 @Override
	 protected void onStop(){
		 // Finishing on stop means the splash is destroyed once another page covers it or the app
		 // goes to the background, and it is not restored later.
		 finish();
		super.onStop();
	 }
}
