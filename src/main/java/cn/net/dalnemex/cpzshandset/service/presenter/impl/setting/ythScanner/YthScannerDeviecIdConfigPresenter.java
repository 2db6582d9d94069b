/*
 * Lets the user store a device id for the handset mode held in currentHandsetVersion. The
 * constructor's start call loads any stored config for that mode and shows its decrypted id. Scan
 * results arrive through mHandler, fill the edit field and show a decrypted preview. A scan on an
 * already configured device goes through a warning dialog first. completeClick validates the
 * entered text, saves it as a new config and closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythScanner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.DeviceIdConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.DeviceIdConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

public class YthScannerDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

	private final DeviceIdConfigConstact.View dView;
	private Context context;
	
	private ConfigBean currentConfig;
	
	private ConfigBll bll;
	
	private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE;
	
	public YthScannerDeviecIdConfigPresenter(DeviceIdConfigConstact.View view, Context context) {
		this.dView = view;
		this.context = context;
		start();
	}
	
	@Override
	public void start() {
		if(!checkViewAvailable()) return;
		
		bll = new ConfigBll(context);
		// currentConfig is read only here and decides how scannerClick behaves; null means no id
		// has been stored for this mode.
		currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
		if(null!=currentConfig){
			dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
		}
		LogUtil.d("echo", "currentConfig:"+currentConfig);
	}

	@Override
	public boolean checkViewAvailable() {
		return dView!=null && context!=null;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	private Handler mHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
	
			switch (msg.what) {
			// Both codes carry the scanned text in msg.obj. The raw text goes into the edit field,
			// which completeClick later saves, while only its decrypted form is shown as the
			// preview.
			case 10:
			case 13:
				if(!checkViewAvailable()) return;
				dView.vibrate(100);
				String result = msg.obj.toString();
				dView.setEtText(result);
				dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(result));
				break;
			}
		}
	};

	@Override
	public void scannerClick() {
		if(!checkViewAvailable()) return;
		if(null!=currentConfig){
			showTipsDialog();
		}else{
			dView.readQRCode();
		}
	}
	
	private TipsDialog tipsDialog;
	private void showTipsDialog(){
		if(null==tipsDialog) tipsDialog = new TipsDialog(context);
		tipsDialog.show();
		String msg = "已经存在配置过的设备："+ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId())+"\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
		tipsDialog.setWarnView("警告", msg, false, new TipsDialog.DSure() {
			
			@Override
			public void sureClick() {
				if(checkViewAvailable()) dView.readQRCode();
			}
		});
	}

	@Override
	public void completeClick() {
		if(!checkViewAvailable()) return;
		dView.showMsgToast("完成", Toast.LENGTH_SHORT);
		
		String deviceId = dView.getEtText();
		if(StringUtils.isEmpty(deviceId)){
			dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
			return;
		}
		// The text is decrypted and split on PhoneScanner.splitStr, and only the first piece must
		// be numeric. For example, a decrypted 123 followed by the separator and more text gives
		// strs[0] = 123, which passes.
		String[] strs = ReadDeviceIDUtil.readScanDecrypt(deviceId).split(PhoneScanner.splitStr);
		if(!StringUtils.isNumber(strs[0])){
			dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
			return;
		}
		
		// The raw, still encrypted text is stored, which is why start and showTipsDialog decrypt
		// getDeviceId before showing it.
		bll.insertConfig(new ConfigBean(currentHandsetVersion, deviceId));
		dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
		dView.finishPage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
