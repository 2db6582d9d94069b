/*
 * Device test screen for checking the scanner and the network link. loadView creates the handler
 * and switches PhoneScanner into test mode, and onDestroy switches it off again. BaseScanActivity
 * obtains the handler through initHandler. The scan button starts a read. The network button looks
 * up and decrypts the configured device id and, when that id is non-zero, runs two test threads on
 * the shared pool. Results come back as messages to MHandler, which prepends them to the text
 * view.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.checkAvaiable.TestBaiDuThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.checkAvaiable.TestThread;
import cn.net.dalnemex.cpzshandset.service.tools.BaseHandler;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/*
 * 设备检测界面：扫码测试与网络连接测试
 */
public class JianCeActivity extends BaseScanActivity {
	private Button btnScan, btnNet;
	private TextView tvShowInfo;

	private MHandler mHandler;
	/**
	 * Scan counter shown as 第N次; because it is static, it keeps counting across new instances of
	 * this screen within the same process.
	 */
	static int test = 0;

	/**
	 * 0 means no device id is configured, and the network button checks for it before starting any
	 * test.
	 */
	private Long devicId =0L;
	@Override
	protected void onDestroy() {
		// Test mode is switched off before the superclass teardown, so other scanning screens do
		// not stay in test mode.
		PhoneScanner.isForTestData = false;
		super.onDestroy();
	}
	
	@Override
	protected Handler initHandler() {
		// Returns the handler created in loadView; it is null if this is called before loadView.
		return mHandler;
	}

	@Override
	public int loadView() {
		mHandler = new MHandler(JianCeActivity.this);
		PhoneScanner.isForTestData = true;
		return R.layout.activity_testhandset;
	}

	@Override
	public void initTitleView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_common);
		tvTitle.setText("检测");
		View btnBack = findViewById(R.id.image_title_back_common);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void initPresenter() {
	}

	@Override
	public void setListener() {
		btnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneScanner.Read(createService, cacheG, bContext);
			}
		});
		btnNet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is looked up again on every press, so a newly saved configuration takes
				// effect without reopening the screen.
				getDevicId();
				if(devicId!=0){
					showProgressDialog("提示", "正在连接...");
					// Both threads report to the same handler, and the first result message that
					// calls dismissProgress closes the dialog.
					ThreadPoolManager.getThreadPool().execute(new TestThread(mHandler, devicId));
					ThreadPoolManager.getThreadPool().execute(new TestBaiDuThread(mHandler));
				}else{
					Toast.makeText(bContext, "请先配置id",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void initView() {
		btnNet = (Button) findViewById(R.id.test_btn_net);
		btnScan = (Button) findViewById(R.id.test_btn_scan);
		tvShowInfo = (TextView) findViewById(R.id.test_showInfo);
	}
	/**
	 * 提示框
	 */
	private ProgressDialog bProgressDialog = null;

	// 弹出提示框
	protected void showProgressDialog(String title, String message) {
		// DialogUtils receives the previous dialog and returns the one now shown, which is kept
		// for dismissProgress.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, message, bContext);
	}
	
	// 关闭提示框
	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class MHandler extends BaseHandler {
		public MHandler(Context mActivity) {
			super(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			LogUtil.d("echo", "what:" + msg.what + "  obj:" + msg.obj);
			switch (msg.what) {
			case 1: {
				dismissProgress();
				String str =(String) msg.obj;
				// New text goes on top: with "A" already shown and "B" arriving, the view reads
				// "B\nA".
				tvShowInfo.setText(str+"\n" +  tvShowInfo.getText().toString());
				break;
			}
			case 2: {
				dismissProgress();
				String str =(String) msg.obj;
				tvShowInfo.setText(str+"\n" +  tvShowInfo.getText().toString());
				break;
			}
			// Messages with this code are dropped without updating the view and are not passed to
			// BaseHandler.
			case 12:
				return;
			case 6: {
				dismissProgress();
				String str =(String) msg.obj;
				tvShowInfo.setText(str+"\n" +  tvShowInfo.getText().toString());
				break;
			}
			case 10:
			case 13:
				// The counter is incremented before display, so the first scan is shown as 第1次.
				test++;
				vibrateReadQRComplete(100);
				String info = msg.obj.toString();
				tvShowInfo.setText("第"+test+"次扫码:"+info+"\n" +  tvShowInfo.getText().toString());
				break;
			case 7: {
				dismissProgress();
				String str =(String) msg.obj;
				tvShowInfo.setText(str+"\n" +  tvShowInfo.getText().toString());
				break;
			}
			default:
				// Any code not listed here is handled by BaseHandler.
				super.handleMessage(msg);
				break;
			}
		}
	}
	//配置id
	private void getDevicId(){
		// Reads the configuration stored for handset mode 0; a missing record leaves the id at 0.
		ConfigBean configBean= new ConfigBll(bContext).queryConfigByHandsetMode(0);
		if(configBean==null){
			devicId = 0L;
			return ;
		}
		// "".equals is evaluated first and returns false for null, so a null id also falls through
		// to the else branch and yields 0.
		if(!"".equals(configBean.getDeviceId())&&configBean.getDeviceId()!=null){
			// The stored id is decrypted and then parsed; if the decrypted text is not a number,
			// Long.parseLong throws NumberFormatException out of the click handler.
			devicId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
			Log.d("--==当前检测设备id是", "--=="+devicId);
		}else{
			devicId=0L;
		}
	}
}
