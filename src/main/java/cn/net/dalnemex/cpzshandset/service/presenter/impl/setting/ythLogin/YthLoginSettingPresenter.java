/*
 * Drives a handset settings screen. start fills a fixed list of four options and hands it to the
 * view's adapter. A tap maps the list position back to an option. That option either opens a
 * configuration activity or, once a stored device id and a network connection are confirmed, shows
 * a progress dialog and submits a request task to the shared thread pool. Each task reports back
 * to mHandler with a numeric message code, and the handler closes the dialog and shows a toast for
 * that outcome. Business-logic helpers are built lazily from the stored context and reused across
 * taps.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythLogin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.config.SDCardConfig;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.DownloadImageRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin.YthLoginReqTruckConsigneeRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin.YthLoginReqTruckStationRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin.YthLoginReqUserInfoRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20012ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthLoginSettingPresenter extends SettingConstactImpl {

	/**
	 * Created in start. Every request option queries it for the config of currentHandsetVersion,
	 * so start must have run before any item click.
	 */
	private ConfigBll configBll;

	/**
	 * Adapter rows in display order. onItemClickListener indexes it directly by the clicked
	 * position, so its order must match the adapter's rows.
	 */
	private List<HandsetSettingOption> beans = new ArrayList<>();
	/**
	 * Reused across requests: showProgressDialog passes the previous instance to DialogUtils and
	 * stores what it returns, and dismissProgress closes whichever one is current.
	 */
	private ProgressDialog bProgressDialog = null;

	private Context context;
	private final SettingConstact.View sView;

	/**
	 * Logged-in user read from the launching intent; its account is passed to the address and
	 * consignee request tasks.
	 */
	private ResponsibleUserInfoBean uInfoBean;

	/**
	 * Mode key used to look up the stored device config. It is never reassigned in this class, so
	 * every lookup uses this one mode.
	 */
	private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE;

	private UserLoginBll loginBll;
	private TruckInvoiceBll truckInvoiceBll;

	private TruckConsigneeBll consigneeBll;
	private TruckAddressBll addressBll;
	private ProductBll productBll;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the presenter. Results that worker tasks post to it are therefore handled on
	 * that thread, where the dialog and toasts are touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every case first checks the view and context, so a message arriving without them is
			// dropped. All cases except 3 close the progress dialog before showing their toast.
			switch (msg.what) {
			case 4:// 获取产品信息失败
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				Prot20001ResBean protStockInfoErrorBean = (Prot20001ResBean)msg.obj;
				sView.showMsgToast("请求失败 错误码："+protStockInfoErrorBean.getErrcode(), Toast.LENGTH_SHORT);
				break;
			// msg.arg1 is appended straight after the text with no separator, so obj "错误" with
			// arg1 12 shows "错误12"; case 7 does the same.
			case 5:// 请求失败，显示错误信息和错误码
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				String protErrorInfo = msg.obj.toString();
				sView.showMsgToast(protErrorInfo + msg.arg1, Toast.LENGTH_SHORT);
				break;
			case 2:// 请求失败
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			// Keeps the dialog open and only changes its text, because the image download that
			// follows closes it later through code 8 or a failure code.
			case 3: // 获取产品信息成功 开始下载图片
				if (!checkViewAvailable()){
					return;
				}
				bProgressDialog.setMessage("产品列表请求成功，开始请求产品图片信息");
				downloadPImage();
				break;
			case 7:// 请求失败，显示错误信息和错误码
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				String protErrorInfo2 = msg.obj.toString();
				sView.showMsgToast(protErrorInfo2 + msg.arg1, Toast.LENGTH_SHORT);
				break;
			case 8:// 产品图片下载完成
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("产品图片下载完成", Toast.LENGTH_SHORT);
				break;
			// ThreadReqTools turns the bean's errcode into text, which is shown together with the
			// code. A null bean falls back to a fixed message. Cases 31 and 41 follow the same
			// pattern.
			case 34:// 请求地址信息失败
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				Prot20012ResBean obj =  (Prot20012ResBean)msg.obj;
				if (obj!=null){
					sView.showMsgToast(ThreadReqTools.getErrorMsg(obj.getErrcode())+"错误码："+obj.getErrcode(),  Toast.LENGTH_SHORT);
				} else {
					sView.showMsgToast("请求地址列表失败!",  Toast.LENGTH_SHORT);
				}
				break;
			case 35:// 请求地址信息成功 地址列表为空
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求成功，但未获取到地址信息",  Toast.LENGTH_SHORT);
				break;
			case 33:// 请求地址信息成功
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("地址列表更新成功",  Toast.LENGTH_SHORT);
				break;
			case 31:// 请求收货单位信息失败
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				Prot20013ResBean obj2 =  (Prot20013ResBean)msg.obj;
				if (obj2!=null){
					sView.showMsgToast(ThreadReqTools.getErrorMsg(obj2.getErrcode())+"错误码："+obj2.getErrcode(),  Toast.LENGTH_SHORT);
				} else {
					sView.showMsgToast("请求收货单位信息失败!",  Toast.LENGTH_SHORT);
				}
				break;
			case 32:// 请求收货单位信息成功 列表为空
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求成功，但未获取到收货单位信息",  Toast.LENGTH_SHORT);
				break;
			case 30:// 请求收货单位信息成功
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("收货单位信息更新成功",  Toast.LENGTH_SHORT);
				break;
			case 40:// 请求用户配置信息成功
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("用户配置信息更新成功",  Toast.LENGTH_SHORT);
				// The current time, formatted by DateUtil, is saved under
				// "config"/"updateUserDate" only on this success code, not on empty or failed
				// results.
				String currentUpdateTime = DateUtil.getDateTime(System.currentTimeMillis());
				getCacheP().putCacheStringG(context, "config", "updateUserDate", currentUpdateTime);
				break;
			case 42:// 请求用户配置信息成功 但未获取到用户信息
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求成功，但未获取到用户信息，请确认是否在后台注册过用户数据",  Toast.LENGTH_SHORT);
				break;
			case 41:// 请求用户配置信息失败
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				Prot20020ResBean obj3 = (Prot20020ResBean)msg.obj;
				if (obj3!=null){
					sView.showMsgToast(ThreadReqTools.getErrorMsg(obj3.getErrcode())+"错误码："+obj3.getErrcode(),  Toast.LENGTH_SHORT);
				} else {
					sView.showMsgToast("请求用户配置信息失败!",  Toast.LENGTH_SHORT);
				}
				break;
			// Falls through into default, which only breaks.
			case 1:// 请求超时
				if (!checkViewAvailable()){
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求超时！",  Toast.LENGTH_SHORT);
			default:
				break;
			}
		}
	};
	/**
	 * Image list captured when the product option is tapped. DownloadImageRunable receives it
	 * alongside the current list from ProductBll.
	 */
	private List<String> beforeImages;
	private MBitmapService bitmapService;

	/**
	 * Runs the download on the shared pool. The task gets mHandler so it can post its result codes
	 * back.
	 */
	private void downloadPImage() {
		ThreadPoolManager.getThreadPool().execute(
				new DownloadImageRunable(mHandler, getProductBll().queryAllImage(), beforeImages,
						bitmapService));
	}

	private CachePut cacheP;

	/**
	 * Creates one CachePut on first use and returns the same instance afterwards.
	 */
	protected CachePut getCacheP() {
		if (cacheP == null) {
			cacheP = new CachePut();
		}
		return cacheP;
	}

	/**
	 * The fields are assigned before start is called, because start checks sView and context and
	 * uses context to build its services.
	 */
	public YthLoginSettingPresenter(final SettingConstact.View sView, Context context, Intent intent) {
		this.sView = sView;
		this.context = context;
		// The cast requires the "userInfo" extra, when present, to be a ResponsibleUserInfoBean.
		this.uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra
				("userInfo");
		start();
	}

	@Override
	public void start() {
		// If the view or context is missing, nothing is set up: configBll, the bitmap service and
		// the adapter all stay unset.
		if(!checkViewAvailable()){
			return;
		}
		configBll = new ConfigBll(context);
		// Builds the bitmap service over the image cache path given by SDCardConfig;
		// downloadPImage passes it to the download task.
		bitmapService = MBitmapService.create(MBitmapService.getInstance(context), context, SDCardConfig.getImageCachePath(context));
		initSettingData();
		SettingAdapter adapter = new SettingAdapter(beans);
		sView.setAdapter(adapter);
	}
	  
	/**
	 * Order here is the row order: position 0 configures the device id, 1 updates addresses, 2
	 * updates consignees, 3 updates user config. Each call to start appends these four again.
	 */
	private void initSettingData() {
		beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);//配置设备id
		beans.add(HandsetSettingOption.SETTING_UPDATE_ADDRESS_LIST_MODE);//更新地址信息
		beans.add(HandsetSettingOption.SETTING_UPDATE_CONSIGNEE_LIST_MODE);//更新收货单位信息
		beans.add(HandsetSettingOption.SETTING_UPDATE_USER_CONFIG_LIST_MODE);//更新用户配置信息
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean checkViewAvailable() {
		// Only presence is checked, not whether the view is still showing.
		return sView != null && context != null;
	}

	@Override
	public void onItemClickListener(int position) {
		// For example, position 1 gives SETTING_UPDATE_ADDRESS_LIST_MODE and starts the address
		// request. A position outside 0 to size-1 throws IndexOutOfBoundsException.
		swithSettingOption(beans.get(position));
	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			// Any exception thrown while dismissing is ignored, so the handler still goes on to
			// show its toast.
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	protected void showProgressDialog(final String titile, final String message) {
		// Keeps the returned dialog so that dismissProgress and the code-3 message update act on
		// it later.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, titile, message, context);
	}

	private void swithSettingOption(HandsetSettingOption handsetSettingOption) {
		// Each request option passes the same gate before any dialog is shown. No stored config
		// gives a toast asking for the device id to be configured. No network opens the network
		// settings dialog and returns early.
		switch (handsetSettingOption){
		case SETTING_CONFIG_DEVICE_ID_MODE:
			Intent intent = new Intent(context, DeviceIdConfigActivity.class);
			context.startActivity(intent);
			break;
		case SETTING_HANDSET_MODE_SWITCH_MODE:
			Intent intent2 = new Intent(context, ModifyHandsetVersionActivity.class);
			context.startActivity(intent2);
			break;
		case SETTING_UPDATE_ADDRESS_LIST_MODE: {
			ConfigBean stationConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
			if (stationConfig != null) {
				if (!NetWorkUtils.isNetworkConnected(context)) {
					DialogUtils.showSetNetDialog(context);
					return;
				}
				showProgressDialog("提示", "正在请求地址信息，请稍后……");
				// The stored device id is decrypted by ReadDeviceIDUtil and must read as a decimal
				// number; otherwise parseLong throws NumberFormatException.
				long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(stationConfig.getDeviceId()));
				// The task receives mHandler to post its outcome, together with the address and
				// invoice helpers and the user's account.
				ThreadPoolManager.getThreadPool().execute(
						new YthLoginReqTruckStationRunable(mHandler, deviceId, getAddressBll(), getTruckInvoiceBll(), uInfoBean.getAccount()));
			} else {
				sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			}
			break;
		}
		case SETTING_UPDATE_CONSIGNEE_LIST_MODE: {
			ConfigBean consigneeConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
			if (consigneeConfig != null) {
				if (!NetWorkUtils.isNetworkConnected(context)) {
					DialogUtils.showSetNetDialog(context);
					return;
				}
				showProgressDialog("提示", "正在请求收货单位信息，请稍后……");
				long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(consigneeConfig.getDeviceId()));
				// Same inputs as the address request, except that the consignee helper replaces
				// the address helper.
				ThreadPoolManager.getThreadPool().execute(
						new YthLoginReqTruckConsigneeRunable(mHandler, deviceId, getConsigneeBll(), getTruckInvoiceBll(), uInfoBean.getAccount()));
			} else {
				sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			}
			break;
		}
		case SETTING_UPDATE_PRODUCT_LIST_MODE: {
			ConfigBean config = configBll.queryConfigByHandsetMode(currentHandsetVersion);
			if (config != null) {
				if (!NetWorkUtils.isNetworkConnected(context)) {
					DialogUtils.showSetNetDialog(context);
					return;
				}
				showProgressDialog("提示", "正在请求产品信息，请稍后……");
				String readScanDecrypt = ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId());
				// 设备id须为数字，否则抛出异常
				Long.parseLong(readScanDecrypt);
				// Snapshot of the images already stored, kept in beforeImages for the later image
				// download step.
				beforeImages = getProductBll().queryAllImage();
			} else {
				sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			}
			break;
		}
		case SETTING_UPDATE_USER_CONFIG_LIST_MODE:
			ConfigBean userConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
			if (userConfig != null) {
				if (!NetWorkUtils.isNetworkConnected(context)) {
					DialogUtils.showSetNetDialog(context);
					return;
				}
				showProgressDialog("提示", "正在请求用户配置信息，请稍后……");
				long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(userConfig.getDeviceId()));
				// Only the handler, the device id and the login helper go to this task; no account
				// is passed.
				ThreadPoolManager.getThreadPool().execute(new YthLoginReqUserInfoRunable(mHandler, deviceId, getLoginBll()));
			} else {
				sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	/**
	 * Each getter below builds its helper with the context on first use and returns the same
	 * instance afterwards.
	 */
	private UserLoginBll getLoginBll() {
		if (loginBll==null){
			loginBll = new UserLoginBll(context);
		}
		return loginBll;
	}

	private TruckInvoiceBll getTruckInvoiceBll() {
		if (truckInvoiceBll==null){
			truckInvoiceBll = new TruckInvoiceBll(context);
		}
		return truckInvoiceBll;
	}


	private TruckConsigneeBll getConsigneeBll() {
		if (consigneeBll==null){
			consigneeBll = new TruckConsigneeBll(context);
		}
		return consigneeBll;
	}

	private TruckAddressBll getAddressBll() {
		if (addressBll==null){
			addressBll = new TruckAddressBll(context);
		}
		return addressBll;
	}

	private ProductBll getProductBll() {
		if (productBll==null){
			productBll = new ProductBll(context);
		}
		return productBll;
	}

	/**
	 * Returns null; tasks started here receive mHandler through their constructors instead.
	 */
	@Override
	public Handler getHandler() {
		return null;
	}
}
