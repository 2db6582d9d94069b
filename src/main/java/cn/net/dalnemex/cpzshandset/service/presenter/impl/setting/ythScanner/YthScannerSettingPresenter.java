/*
 * Drives the settings list for one handset mode: start builds the option list and passes it to the
 * view in a SettingAdapter, and a tapped position is mapped back to its option. Options either
 * open another activity or, once a device id is stored for the mode, start a background request on
 * the shared thread pool using the decrypted id. The request runnables report back through
 * mHandler. Its branches close the progress dialog opened before the request and show a toast for
 * each result code, and a successful user config update also records the time in the cache.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythScanner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner.YthScannerReqOrderListRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner.YthScannerReqUserInfoRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20012ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20031ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthScannerSettingPresenter extends SettingConstactImpl {
	private final SettingConstact.View sView;
	private Context context;
	private TruckConsigneeBll consigneeBll;
	private ProductBll productBll;
	private TruckAddressBll addressBll;
	private InvoiceBll invoiceBll;
	private OnlineTruckInvoiceBll truckInvoiceBll;
	/**
	 * The order here is the on-screen order, because onItemClickListener uses the tapped position
	 * directly as an index: 0 is the device id option and 1 is the user config update.
	 */
	private List<HandsetSettingOption> beans = new ArrayList<HandsetSettingOption>();
	// 进度条对话框
	private ProgressDialog bProgressDialog = null;
	
	private UserLoginBll loginBll;
	
	private CachePut cacheP;
	
	private ConfigBll configBll;
	
	private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE;
	
	public YthScannerSettingPresenter(SettingConstact.View view, Context context) {
		this.sView = view;
		this.context = context;
		start();
	}
	
	/**
	 * The CachePut is created on first use and reused for later cache writes.
	 */
	protected CachePut getCacheP() {
		if (null == cacheP)
			cacheP = new CachePut();
		return cacheP;
	}
	
	@Override
	public void start() {
		// Nothing is set up when the view or context is missing, and configBll stays null in that
		// case.
		if(!checkViewAvailable()) return;
		configBll = new ConfigBll(context);
		initSettingData();
		
		SettingAdapter adapter = new SettingAdapter(beans);
		sView.setAdapter(adapter);
	}
	
	/**
	 * Appends to beans without clearing it, so each call adds two more entries.
	 */
	private void initSettingData(){
		beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
		beans.add(HandsetSettingOption.SETTING_UPDATE_USER_CONFIG_LIST_MODE);
	}
	@Override
	public Handler getHandler() {
		return null;
	}
	/**
	 * Receives results from the request runnables. It is built during field initialisation on the
	 * Looper of the thread that creates the presenter, so handleMessage runs there rather than on
	 * a pool thread.
	 */
	private Handler mHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Every handled code first checks the view and closes the progress dialog, so a dialog
			// opened in swithSettingOption is dismissed whatever the outcome. Codes not listed
			// fall to default and leave it open.
			switch (msg.what) {
			case 1:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 31:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				// For an error response, the toast joins the text looked up for its errcode with
				// the code itself. A null response falls back to a fixed failure text.
				Prot20013ResBean obj13 = (Prot20013ResBean) msg.obj;
				if(obj13!=null){
					sView.showMsgToast(ThreadReqTools.getErrorMsg(obj13.getErrcode())+"错误码："+obj13.getErrcode(), Toast.LENGTH_SHORT);
				}else{
					sView.showMsgToast("请求收货单位信息失败!", Toast.LENGTH_SHORT);
				}
				break;
			case 5:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				// The toast is the message object's text with arg1 appended directly; for example,
				// text abc with arg1 5 shows abc5.
				String result = msg.obj.toString();
				sView.showMsgToast(result+msg.arg1, Toast.LENGTH_SHORT);
				break;
			case 7:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				String resultstr = msg.obj.toString();
				sView.showMsgToast(resultstr+msg.arg1, Toast.LENGTH_SHORT);
				break;
			case 2:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			case 30:
				if(!checkViewAvailable()) return;
				dismissProgress();
				sView.showMsgToast("收货单位信息更新成功", Toast.LENGTH_SHORT);
				break;
			case 32:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				sView.showMsgToast("请求成功，但未获取到收货单位信息", Toast.LENGTH_SHORT);
				break;
			case 34:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				Prot20012ResBean obj12 = (Prot20012ResBean) msg.obj;
				if(obj12!=null){
					sView.showMsgToast(ThreadReqTools.getErrorMsg(obj12.getErrcode())+"错误码："+obj12.getErrcode(), Toast.LENGTH_SHORT);
				}else{
					sView.showMsgToast("请求地址列表失败!", Toast.LENGTH_SHORT);
				}
				break;
			
			case 35:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				sView.showMsgToast("请求成功，但未获取到地址信息", Toast.LENGTH_SHORT);
				break;
			case 33:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				sView.showMsgToast("地址列表更新成功", Toast.LENGTH_SHORT);
				break;
			case 41:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				Prot20020ResBean obj20 = (Prot20020ResBean) msg.obj;
				if(obj20!=null){
					sView.showMsgToast(ThreadReqTools.getErrorMsg(obj20.getErrcode())+"错误码："+obj20.getErrcode(), Toast.LENGTH_SHORT);
				}else{
					sView.showMsgToast("请求用户配置信息失败!", Toast.LENGTH_SHORT);
				}
				break;
			case 40://用户配置信息更新成功
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				sView.showMsgToast("用户配置信息更新成功", Toast.LENGTH_SHORT);
				// Stores the current time, formatted by DateUtil, under key updateUserDate in the
				// config cache group through the lazily built CachePut.
				String date=DateUtil.getDateTime(System.currentTimeMillis());
				getCacheP().putCacheStringG(context, "config", "updateUserDate", date);
				break;
			case 48:
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				Prot20031ResBean obj31 = (Prot20031ResBean) msg.obj;
				// A null response ends handling after the dialog is closed, with no toast.
				// Otherwise result 0 counts as success, and any other value shows the errcode and
				// its looked-up reason.
				if(obj31==null) return;
				if(obj31.getResult()==0) sView.showMsgToast("请求未发货订单列表成功！", Toast.LENGTH_SHORT);
				else sView.showMsgToast("请求未发货订单列表失败！\n错误码："+obj31.getErrcode()+"\n原因："+ThreadReqTools.getErrorMsg(obj31.getErrcode()), Toast.LENGTH_SHORT);
				break;
			case 42://请求成功，但未获取到用户信息
				if(!checkViewAvailable()) return;
				dismissProgress();
				
				sView.showMsgToast("请求成功，但未获取到用户信息，请确认是否在后台注册过用户数据", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean checkViewAvailable() {
		return sView!=null && context!=null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onItemClickListener(int position) {
		// position is used unchanged as an index into beans, so it must be within the list's
		// current size.
		HandsetSettingOption option = beans.get(position);
		swithSettingOption(option);
	}
	
	/**
	 * 关闭进度条对话框
	 */
	public void dismissProgress() {
		// Does nothing before the first showProgressDialog. Any exception from dismissing is
		// swallowed, so the toast that follows in the handler still appears.
		if (bProgressDialog != null)
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
	}

	/**
	 * 显示进度条对话框
	 */
	protected void showProgressDialog(String title, String message) {
		// The previous dialog is passed in, and whatever DialogUtils returns replaces it, so
		// dismissProgress acts on the one last returned.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, message, context);
	}
	private void swithSettingOption(HandsetSettingOption option){
		switch (option) {
		case SETTING_HANDSET_MODE_SWITCH_MODE:
			Intent modifyHandsetVersionIntent = new Intent(context, ModifyHandsetVersionActivity.class);
			context.startActivity(modifyHandsetVersionIntent);
			break;
		case SETTING_CONFIG_DEVICE_ID_MODE:
			Intent deviceIdConfigIntent = new Intent(context, DeviceIdConfigActivity.class);
			context.startActivity(deviceIdConfigIntent);
			break;
		case SETTING_UPDATE_USER_CONFIG_LIST_MODE: {
			// This option needs a stored config for this mode. The network check comes before
			// showProgressDialog, so no dialog is left open when offline. The stored id is
			// decrypted and must parse as a long before the runnable is queued; for example, a
			// decrypted 1024 becomes deviceId 1024L.
			ConfigBean confBean2 = configBll.queryConfigByHandsetMode(currentHandsetVersion);
			if(confBean2!=null){
				if(!NetWorkUtils.isNetworkConnected(context)){
					DialogUtils.showSetNetDialog(context);
					return;
				}
				showProgressDialog("提示", "正在请求用户配置信息，请稍后……");
				long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(confBean2.getDeviceId()));
				Runnable thread=new YthScannerReqUserInfoRunable(mHandler, deviceId, getLoginBll());
				ThreadPoolManager.getThreadPool().execute(thread);
			}else sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			break;
		}
		case SETTING_UPDATE_NOT_SHIPMENT_ORDER_LIST_MODE: {
			// Follows the same flow as the user config update, but the runnable receives the truck
			// invoice and invoice Blls and reports back through mHandler.
			ConfigBean confBean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
			if(confBean!=null){
				if(!NetWorkUtils.isNetworkConnected(context)){
					DialogUtils.showSetNetDialog(context);
					return;
				}
				showProgressDialog("提示", "正在未发货运单列表，请稍后……");
				long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(confBean.getDeviceId()));
				Runnable thread=new YthScannerReqOrderListRunable(mHandler, deviceId, getTruckInvoiceBll(), getInvoiceBll());
				ThreadPoolManager.getThreadPool().execute(thread);
			}else sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Each Bll getter builds its instance on the first call and returns that same instance
	 * afterwards.
	 */
	private InvoiceBll getInvoiceBll(){
		return null==invoiceBll?invoiceBll=new InvoiceBll(context):invoiceBll;
	}
	
	private UserLoginBll getLoginBll(){
		return null==loginBll?loginBll=new UserLoginBll(context):loginBll;
	}
	
	private OnlineTruckInvoiceBll getTruckInvoiceBll(){
		return null==truckInvoiceBll?truckInvoiceBll=new OnlineTruckInvoiceBll(context):truckInvoiceBll;
	}
	private TruckConsigneeBll getConsigneeBll(){
		return null==consigneeBll?consigneeBll=new TruckConsigneeBll(context):consigneeBll;
	}
	private TruckAddressBll getAddressBll(){
		return null==addressBll?addressBll=new TruckAddressBll(context):addressBll;
	}
	private ProductBll getProductBll(){
		return null==productBll?productBll=new ProductBll(context):productBll;
	}
}
