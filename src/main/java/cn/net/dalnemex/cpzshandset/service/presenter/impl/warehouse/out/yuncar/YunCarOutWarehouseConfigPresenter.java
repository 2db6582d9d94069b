/*
 * Presenter for an outbound-warehouse setup screen that keeps at most one local material list
 * (plate prefix, plate number, date text and a cropped image path), shows it in a list and uploads
 * it. The constructor runs start, which builds the plate-prefix popup, the DAL objects and the
 * adapter, relabels the shared view and loads stored rows. choicePictureClick must run before
 * onActivityResult, because it captures the plate and date fields that the returned image path is
 * stored with. Uploading runs on a pool thread that reports back through mHandler, which closes
 * the progress dialog and reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.yuncar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.CarNoBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.crop.ContractImageActivity;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.ScreenManager;
import cn.net.dalnemex.cpzshandset.db.dal.yunCar.YunCarLingLiaoDal;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.CarSaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.CarSaleConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar.YunCarUpAllLingLiaoThread;
import cn.net.dalnemex.cpzshandset.service.tools.TruckNoTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.CarLingLiaoAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class YunCarOutWarehouseConfigPresenter extends CarSaleConfigConstactImpl {
	private final CarSaleConfigConstact.View cView;

	private Context context;
	/**
	 * 用来得到当前设备的配置
	 */
	private ConfigBll configBll;
	private SpinnerTextPopWindow carNoLiscensePopWindow;
	/**
	 * Fixed-size list view over the prefix array; index 0 is also the default shown by start, so
	 * the array must not be empty.
	 */
	private List<String> carNoLiscense = Arrays.asList(TruckNoTools.truckLetterAllSort);
	private ProgressDialog bProgressDialog = null;

	private YunCarLingLiaoDal lingLiaoDal;
	private CarLingLiaoAdapter carSaleAda;
	/**
	 * Replaced, not refilled, on each reload; the adapter is handed the new list every time.
	 */
	private List<Map<String, String>> saleInfo = new ArrayList<>();
	CarNoBean carNoBean;

	/* 本地领料清单图片数量 */
	int countPicture = 0;

	/**
	 * Mode key used to look up this handset's stored ConfigBean before an upload.
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE;

	private UploadStatusBll uploadStatusBll;

	/**
	 * Captured in choicePictureClick and read later in onActivityResult, so the saved row matches
	 * the fields as they were when the picker opened.
	 */
	String strTou, strNo, Engine;

	public YunCarOutWarehouseConfigPresenter(CarSaleConfigConstact.View view, Context context, Intent intent) {
		super(view);
		cView = view;
		this.context = context;
		start();
	}

	/**
	 * 页面初始化
	 */
	@Override
	public void start() {
		// Built first so the popup exists before any view callback can ask to show it.
		initCarNoLiscenseSpinnerView();
		// 初始化dal对象
		configBll = new ConfigBll(context);
		lingLiaoDal = new YunCarLingLiaoDal(context);

		carSaleAda = new CarLingLiaoAdapter(saleInfo);

		cView.setPageTitle("出库配置");
		cView.setMoreOptionBtnVisiable(android.view.View.VISIBLE);
		cView.setMoreOptionBtnStr("上传");
		cView.setCarNoButton(android.view.View.GONE);
		cView.setEngineNumberText("领料日期  : ");
		cView.setEngineNumberHint("请输入领料日期");
		cView.setVinNumberVisiable(android.view.View.GONE);
		cView.setClientTelVisiable(android.view.View.GONE);
		cView.setPackageVisiable(android.view.View.GONE);
		// The date field is not typed into; it is filled only through the picker opened by
		// dataClick.
		cView.setEngineNumberEnabled(false);

		cView.setSaleAdapter(carSaleAda);
		getDataSaleInfo();
		cView.setCarNoLiscense(carNoLiscense.get(0));

	}

	private void getDataSaleInfo() {
		// Every reload also recomputes the picture count and the picture button state below.
		saleInfo = lingLiaoDal.queryLingLiaoInfo();
		carSaleAda.refreshData(saleInfo);

		getDataSaleInfoPictrue();
	}

	/**
	 * 车牌号弹窗
	 */
	private void initCarNoLiscenseSpinnerView() {
		ListTextAdapter adapter = new ListTextAdapter(carNoLiscense);
		adapter.refreshData(carNoLiscense, 0);
		carNoLiscensePopWindow = new SpinnerTextPopWindow(context);
		carNoLiscensePopWindow.setAdatper(adapter);
		carNoLiscensePopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				if (!checkViewAvailable()) {
					return;
				}
				// The view is set to the entry at the clicked position of the same list the
				// adapter shows.
				cView.setCarNoLiscense("" + carNoLiscense.get(pos));
			}
		});
	}

	private void showCarNoLiscenseSpinnerWindow() {
		ScreenManager screenManager = new ScreenManager(context);
		carNoLiscensePopWindow.setWidth(cView.getCarNoLiscenseView().getWidth());
		// The height is a fixed 225 dip converted to pixels, while the width follows the
		// plate-prefix view.
		carNoLiscensePopWindow.setHeight(screenManager.changeDipHeight(225.0F));
		carNoLiscensePopWindow.showAsDropDown(cView.getCarNoLiscenseTextView());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!checkViewAvailable()) {
			return;
		}

		// requestCode is not checked; any result carrying the crop result code and non-null data
		// is saved.
		if (resultCode == Config.CROP_IMAGE_RESULT_CODE && null != data) {
			String rylPath = data.getStringExtra("selectedImage");
			LogUtil.e("echo", "path:" + rylPath);

			// The plate is stored as prefix plus number joined with no separator.
			lingLiaoDal.insertLingLiaoInfo(strTou + strNo, Engine, rylPath);

			getDataSaleInfo();

		}
	}

	/**
	 * 获得扫描的图片数量
	 *
	 */
	private void getDataSaleInfoPictrue() {

		// Each branch in this class treats true as no stored list, so the count here is only ever
		// 0 or 1.
		if (lingLiaoDal.queryLingLiaoInfoCount()) {
			countPicture = 0;
		} else {
			countPicture = 1;
		}

		cView.setBillImageCount(countPicture);

		// The picture button is shown only while nothing is stored, which keeps the one-list
		// limit.
		if (countPicture == 0) {
			cView.setPictureVisible(true);
		} else {
			cView.setPictureVisible(false);
		}
	}

	@Override
	public void scannerClick() {

	}

	@Override
	public void backClick() {
		if (!checkViewAvailable()) {
			return;
		}

		cView.finishPage();
	}

	/**
	 * 上传
	 */
	@Override
	public void moreOptionClick() {
		if (!checkViewAvailable()) {
			return;
		}

		// Stops before the config lookup and progress dialog when nothing is stored.
		if (lingLiaoDal.queryLingLiaoInfoCount()) {
			cView.showMsgToast("没有数据,请不要上传", Toast.LENGTH_LONG);
			return;
		}

		ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if (configBean != null) {
			showProgressDialog("提示", "正在上传数据，请稍后……");
			// The decrypted id must be a decimal number that fits a long, otherwise parseLong
			// throws.
			String deviceId = ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId());
			long type = Long.parseLong(deviceId);
			// Results arrive on mHandler, not on the Handler returned by getHandler.
			ThreadPoolManager.getThreadPool().execute(
					new YunCarUpAllLingLiaoThread(mHandler, type, lingLiaoDal, getUploadStatusBll()));
		} else {
			cView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void choiceCarNoLiscense() {
		if (!checkViewAvailable()) {
			return;
		}

		showCarNoLiscenseSpinnerWindow();
	}

	@Override
	public void carNoVerifyClick() {

	}

	protected void showProgressDialog(String title, String msg) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
	}

	@Override
	public void choicePictureClick() {
		if (!checkViewAvailable()) {
			return;
		}

		strTou = cView.getCarNoLiscense();
		strNo = cView.getCarNo();
		Engine = cView.getEngineNumber();

		// "".equals(null) is false, so the null test still catches a missing value even though it
		// comes second.
		if ("".equals(strNo) || strNo == null) {
			cView.showMsgToast("车牌号不能为空", Toast.LENGTH_LONG);
			return;
		}

		if ("".equals(Engine) || Engine == null) {
			cView.showMsgToast("日期不能为空", Toast.LENGTH_LONG);
			return;
		}

		// A new picture is allowed only when nothing is stored; otherwise the user must upload or
		// delete first.
		if (lingLiaoDal.queryLingLiaoInfoCount()) {
			Intent intent = new Intent(context, ContractImageActivity.class);

			// The crop activity returns the image path in the selectedImage extra read by
			// onActivityResult.
			cView.startAcForResult(10001, intent);
		} else {
			cView.showMsgToast("每次能上传一个领料清单,请上传或删除本地领料清单", Toast.LENGTH_LONG);
			return;
		}
	}

	@Override
	public void listItemClick() {

	}

	@Override
	public void listLongItemClick() {
		// Confirming removes every stored row, not only the long-pressed item.
		showTipsDialog("确定删除该订单吗？");
	}

	private TipsDialog tipsDialog;

	@Override
	public boolean checkViewAvailable() {
		return cView != null && context != null;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	// 选择日期
	@Override
	public void dataClick() {
		if (!checkViewAvailable()) {
			return;
		}

		// @ 获取日期的方法
		String initStartDateTime = "2016年11月17日 13:30";
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(context, initStartDateTime, true);
		dateTimePicKDialog.dateTimePicKDialog(cView.getDateTextView());
	}

	protected void showTipsDialog(String msg) {
		// One dialog is created lazily and reused; the sure action is set again on each show.
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setTipsView("提示", msg, 0, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				if (!checkViewAvailable()) {
					return;
				}

				lingLiaoDal.deleteAllLingLiaoInfo();
				getDataSaleInfo();
			}
		});
	}

	@Override
	public void onResume() {
	}

	/**
	 * Created when the presenter is built, so it uses the Looper of the constructing thread and
	 * its callbacks run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			// 请求超时
			case 1:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 7:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				String msgZi = msg.obj.toString();
				// msg.obj must be non-null, and arg1 is appended directly after its text.
				cView.showMsgToast("" + msgZi + msg.arg1, Toast.LENGTH_SHORT);
				break;

			case 56:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("上传完成", Toast.LENGTH_LONG);
				// 重新查询数据
				getDataSaleInfo();

				break;
			// Same handling as the previous case: close the dialog, show the completion toast,
			// reload the list.
			case 57:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("上传完成", Toast.LENGTH_LONG);
				// 重新查询数据
				getDataSaleInfo();

				break;

			default:
				break;
			}
		}
	};

	public void dismissProgress() {
		if (bProgressDialog == null)
			return;
		// Errors while closing are ignored, so a dialog already gone does not break the message
		// handling.
		try {
			DialogUtils.dismissProgressDialog(bProgressDialog);
		} catch (Exception e) {
		}
	}

	private UploadStatusBll getUploadStatusBll() {
		// Created on first upload and reused for later ones.
		if (uploadStatusBll == null) {
			uploadStatusBll = new UploadStatusBll(context);
		}
		return uploadStatusBll;
	}
}
