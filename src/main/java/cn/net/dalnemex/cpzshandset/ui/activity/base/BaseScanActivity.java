/*
 * Adds barcode input to the BaseActivity template. Scans arrive from a scanner-service broadcast,
 * from the IdataScanSetting callback, from hardware scan keys that call PhoneScanner.Read, or from
 * the manual-entry screen. Each source ends with a Message posted to the Handler that the subclass
 * builds in initHandler. Broadcast and callback text is sorted into message codes: 10 for an
 * accepted label or device id, 13 for a label that fails the numeric or length checks, and 14 for
 * a device id that does not decrypt into the expected form. isShow, set in onResume and cleared in
 * onPause, keeps a paused screen from acting on broadcasts.
 */
package cn.net.dalnemex.cpzshandset.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import brisania.tools.barcode.PhoneBrisaniaSoundUtils;
import brisania.tools.barcode.PhoneScanner;
import brisania.tools.barcode.Scanner;
import brisania.tools.barcode.ddjc.ListnerBiz;

import cn.jymf.scan.idatascanlibrary.IdataScanSetting;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.common.util.VibratorUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.InputQRCodeActivity;
import cn.net.valsavik.label.LabelUtils;
import cn.net.handsetlib.common.HandsetConstant;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/** 
 * @ClassName: BaseScanActivity 
 * @Description: 扫描基类
 */
public abstract class BaseScanActivity extends BaseActivity{
	/**
	 * Time of the last shield-key press on the home page, passed to PhoneScanner.doubleBack to
	 * detect a quick second press.
	 */
	private long firstTime = 0;
	private boolean isHomePage = false;
	private Context context ;
	/** 手机端数据处理接收设置 **/
	private SharedPreferences sp;
	/**
	 * Created by the subclass in initHandler during onCreate; every scan source posts to this
	 * Handler.
	 */
	private Handler bHandler;// 组件间信息传递
	/** 是否需要扫描KEY : true-绑定处理/false-不绑定处理*/
	protected boolean isNeedScanKey = true;
	/** 是否禁止扫描KEY*/
	private boolean isForbiddenScanKey  = false;
	/**
	 * Both onKeyDown and onKeyUp swallow this key code once setForbiddenScanKey(true) has been
	 * called.
	 */
	private int ddjcScannerKey = 142;// DDJC手持机扫描键
	/** 是否按下事件 */
	private boolean hasDown = false;
	//flag是用来确认该Activity是不是在最上边的标志
	public boolean isShow = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initQRSetting, which passes it to the ListnerBiz calls.
		context = this;// 上下文获取
		// 初始化扫描仪配置
		initQRSetting();
		// 信息传递句柄实例化
		bHandler = initHandler();
		Log.e("当前Activity", getClass().getName());

		// The callback sorts scans the same way as the broadcast receiver below, but it does not
		// check isShow, and it skips sending when bHandler is null.
		idataScanSetting = new IdataScanSetting().onCreate(this, new IdataScanSetting.ScanCodeResult() {
			@Override
			public void scanCodeIdataResultByBroadcastReceiver(String results) {
				Message msg = new Message();
				if (!StringUtils.isEmpty(results)) {
					msg.what = results.length() > 0 ? 10 : 12;
					// The label checks run on the split text from getLabelSplits; only the
					// device-id decrypt and the last fallback use the raw scan again.
					String labelContent = LabelUtils.getLabelSplits(results);
					// 处理二维码信息
					if (PhoneScanner.isNumber(labelContent)) {
						if (LabelUtils.checkLabelLength(labelContent)) {
							msg.obj = labelContent;
						} else {
							msg.what = 13;
							msg.obj = labelContent;
						}
					} else {
						// PhoneScanner.isDeviceId is a static flag on PhoneScanner rather than a
						// property of this scan, so every non-numeric label takes the same branch
						// while it is set.
						if (PhoneScanner.isDeviceId) {
							// 二维码信息为设备id时
							String readQRStr = ReadDeviceIDUtil.readScanDecrypt(results);
							// A decrypted value is accepted when it is numeric or contains
							// Scanner.splitStr; the message then carries the split label, not the
							// decrypted text, and keeps code 10.
							if (PhoneScanner.isNumber(readQRStr) || readQRStr.contains(Scanner.splitStr)) {
								// 标签数据处理
								msg.obj = labelContent;
							} else {
								// 当信息解密后-非数字或不包含指定特殊字符-视为扫码解密错误
								msg.what = 14;
								msg.obj = "扫描设备id错误";
							}
						} else {
							msg.what = 13;
							msg.obj = results;
						}
					}
					if (bHandler != null) {
						bHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the receiver stays registered for the whole
		// life of the activity, paused or not, and isShow filters which broadcasts it acts on.
		unregisterReceiver(receiver);
		idataScanSetting.onDestroy(this);
	}

	/**
	 * 扫描仪初始化配置
	 */
	private void initQRSetting() {
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);// 手机端数据配置读取
		initBroadcastReciever();
		registerReceiver();
		ListnerBiz.setSound(context, sp, true);// 设置摄像头拍照后的声音效果
		ListnerBiz.setVibrate(context, sp, true);// 设置摄像头扫码成功后有震动效果
		ListnerBiz.setExposure(context, 0);// 调整摄像头自动曝光
		ListnerBiz.setContinue(context, sp, false);// 关闭二维码连续识别
	}

	private void initBroadcastReciever() {
		// The scanner service is told to broadcast results under the action
		// "com.barcode.sendBroadcast" with the extra key "BARCODE"; registerReceiver and onReceive
		// use those same two strings, so they must change together.
		Intent intent = new Intent("com.android.scanner.service_settings");
		intent.putExtra("action_barcode_broadcast", "com.barcode.sendBroadcast");// 扫码结果广播action
		intent.putExtra("barcode_send_mode", "BROADCAST");
		intent.putExtra("key_barcode_broadcast", "BARCODE");
		intent.putExtra("endchar", "NONE");// 结束符
		intent.putExtra("sound_play", true);// 扫码提示音
		intent.putExtra("boot_start", true);// 开机自启动
		sendBroadcast(intent);
	}

	/**
	 * 广播接收二维码
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.barcode.sendBroadcast");
		registerReceiver(receiver, intentFilter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// isShow is false between onPause and the next onResume, so only the foreground screen
			// reacts to a broadcast scan.
			if(!isShow)// 只有是当前Activity在最上边才接受二维码
				return;
			if (bHandler != null) {
				String _results = intent.getStringExtra("BARCODE");
				Log.d("barcode", "StartASYC ReadSCAAuto: 读取数据完成" + _results);
				Message msg = new Message();
				if (!StringUtils.isEmpty(_results)) {
					msg.what = _results.length() > 0 ? 10 : 12;
					String labelContent = LabelUtils.getLabelSplits(_results);
					// 处理二维码信息
					if (PhoneScanner.isNumber(labelContent)) {
						if (LabelUtils.checkLabelLength(labelContent)) {
							msg.obj = labelContent;
						} else {
							msg.what = 13;
							msg.obj = labelContent;
						}
					} else {
						if (PhoneScanner.isDeviceId) {
							// 二维码信息为设备id时
							String readQRStr = ReadDeviceIDUtil.readScanDecrypt(_results);
							if (PhoneScanner.isNumber(readQRStr) || readQRStr.contains(Scanner.splitStr)) {
								// 标签数据处理
								msg.obj = labelContent;
							} else {
								// 当信息解密后-非数字或不包含指定特殊字符-视为扫码解密错误
								msg.what = 14;
								msg.obj = "扫描设备id错误";
							}
						} else {
							msg.what = 13;
							msg.obj = _results;
						}
					}
					bHandler.sendMessage(msg);
				}
			}

		}
	};
	

	/**
	 * @param  isHomePage 设置　activity 是否为主页
	 */
	public void setHomePage(boolean isHomePage) {
		// onKeyDown sends non-scan keys to onScanKeyDown for double-press exit only while this is
		// true.
		this.isHomePage = isHomePage;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
		if (idataScanSetting != null) {
			idataScanSetting.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		isShow = false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (bHandler == null) {
		}
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		// idataScanSetting is resumed in onResume and stopped here, following the activity
		// lifecycle.
		idataScanSetting.onStop(this);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The forbidden key is swallowed on both up and down, so neither scanning nor its normal
		// key function runs.
		if (isForbiddenScanKey && keyCode==ddjcScannerKey) {
			return true;
		}
		// Key-up scanning applies only while hasDown is false. onKeyDown sets it on the first down
		// event for an HHW up key, and this class never clears it, so from then on that key scans
		// on key-down instead.
		if (isNeedScanKey && !hasDown) { // 软件按键扫码
			if (HandsetConstant.isHHWUpKeyCode(keyCode)) {
	        	long secondTime = System.currentTimeMillis();
	        	// Example: a read at 10000 ms stores that time; a key-up at 10600 gives a gap of
	        	// 600, under 1000, so it is ignored and the stored time stays; a key-up at 11200
	        	// gives 1200 and a read runs. firstScannerTime starts at 0, so the first press
	        	// always reads.
	        	if(!doubleScanner(secondTime - firstScannerTime,keyCode)){
	        		firstScannerTime = secondTime;
	        		PhoneScanner.Read(createService,cacheG,bContext);
	        	}
	        	// The key is consumed even when the press is ignored as a repeat.
	        	return true;
	        }
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	IdataScanSetting idataScanSetting;


	private long firstScannerTime = 0;
	
	/**
	 * @Title: doubleScanner 
	 * @Description: 防止重复快速响应广播
	 * @param secondTime 本次扫描与上次时间差
	 * @param keyCode 
	 * @return true-判定为重复扫描并忽略本次/false-不需要对快速多次扫描进行判断
	 */
	public boolean doubleScanner(Long secondTime, int keyCode) {
		// keyCode plays no part; only the gap decides, and a gap of exactly 1000 ms counts as a
		// new scan.
		if(secondTime<1000) // 两次扫描时间差设定
			return true;
		return false;
	}
	public boolean isForbiddenScanKey() {
		return isForbiddenScanKey;
	}
	public void setForbiddenScanKey(boolean isForbiddenScanKey) {
		this.isForbiddenScanKey = isForbiddenScanKey;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isForbiddenScanKey && keyCode==ddjcScannerKey) { // 拦截DDJC手持机方向键左键与扫描冲突
			return true;
		}
		if (isNeedScanKey) {
	        // The checks run in order, so a code that matches several tests takes the first
	        // matching branch.
	        if(HandsetConstant.isHHWKeyCode(keyCode)){// 手持左右键扫码
	        	PhoneScanner.Read(createService,cacheG,bContext);
	        	return true;
	        }else if(HandsetConstant.isFLYKeyCode(keyCode)){ // FLY设备扫码
	        	// Unlike the other scan branches, the FLY key is not consumed, so it also reaches
	        	// super.onKeyDown after the read.
	        	PhoneScanner.Read(createService,cacheG,bContext);
	        }else if (HandsetConstant.isHHWUpKeyCode(keyCode)) {
	        	hasDown = true;
	        	PhoneScanner.Read(createService,cacheG,bContext);
	        	return true;
	        }else if(isHomePage){ // 主页
	        	// 返回键、/ 键拦截（双击关闭程序）
				return onScanKeyDown(keyCode, event);
	        }
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* OnKeyDown事件中拦截的keyCode */
	private boolean onScanKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key is handled; repeats fall through to the return below
		// and are consumed without effect.
		if (event.getRepeatCount() == 0) {
			if (PhoneScanner.isShieldKey(keyCode)) {
				long secondTime = System.currentTimeMillis();
				// doubleBack judges from the gap since firstTime whether this is the second quick
				// press; if not, this press becomes the new reference time.
				if (PhoneScanner.doubleBack(secondTime - firstTime,bContext)) {
					// 快速点击双击屏蔽返回键、/ 键间尔退出程序事件
					finish();
				} else {
					firstTime = secondTime;
				}
			}
		}
		// On the home page every key that reaches here is consumed, including keys that are not
		// shield keys.
		return true; // 屏蔽一般按键功能，防止出现系统键异常关闭程序
	}
	
	/**
	 * 界面信息处理句柄实例化
	 * 
	 * @return 返回句柄实例
	 */
	protected abstract Handler initHandler();
	/**
	 * Used both as the request code and as the result code that InputQRCodeActivity must return
	 * for onActivityResult to accept the entry.
	 */
	private int inputQrCodeReqCode = 90001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==inputQrCodeReqCode&&resultCode==inputQrCodeReqCode&&data!=null) {
			String inputQRCodeStr = data.getStringExtra("InputQRCodeStr");
			if(!StringUtils.isEmpty(inputQRCodeStr)) {
				// 手机二维码处理
				Message msg = bHandler.obtainMessage(10);
				msg.obj = inputQRCodeStr;
				bHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * @Title: inputQRCode 
	 * @Description: 录入有序号二维码信息
	 * 	void
	 */
	public void inputQRCode() { 
		// The result is handled in onActivityResult above, so subclasses that override it must
		// call super for the entry to arrive.
		Intent intent = new Intent(this, InputQRCodeActivity.class);
		startActivityForResult(intent, inputQrCodeReqCode);
	}
	
	/**
	 * @Title: vibrateReadQRComplete 
	 * @Description: 震动与声音反馈二维码识别完成
	 * @param duration 震动时间长短
	 * 	void
	 */
	public void vibrateReadQRComplete(int duration) {
		// Plays the scan sound first, then vibrates for the given duration through VibratorUtil.
		PhoneBrisaniaSoundUtils.play();
		VibratorUtil.Vibrate(this, duration);
	}
	
}
