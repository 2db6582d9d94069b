/*
 * Runs a sale configuration screen where the user looks up a vehicle plate, scans one package
 * label to store a sale record locally, attaches a bill picture and uploads the result. The
 * constructor reads the intent and calls start(), which builds the DAL, the config BLL and the
 * list adapter, then loads stored rows and picture state. Plate lookups and uploads run on the
 * thread pool and report back through mHandler by message code. scannerClick copies the form
 * fields into strTou, strNo, Engine, vin and ClientTel, and scannerSuccess later writes them, so
 * scannerClick must run before a scan result arrives.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.yunCar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.CarNoBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.crop.ContractImageActivity;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.ScreenManager;
import cn.net.dalnemex.cpzshandset.db.dal.yunCar.YunCarConfigDal;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.CarSaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.CarSaleConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar.GetCarNo;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar.YunCarUpAllSaleInFo;
import cn.net.dalnemex.cpzshandset.service.tools.TruckNoTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.CarSaleAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.label.LabelUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20063ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class YunCarSaleConfigPresenter extends CarSaleConfigConstactImpl {
	private final CarSaleConfigConstact.View cView;
	private Context context;
	private List<String> carNoLiscense = Arrays
			.asList(TruckNoTools.truckLetterAllSort);
	private SpinnerTextPopWindow carNoLiscensePopWindow;
	private List<String> billPictures = new ArrayList<String>();
	/**
	 * Read from the "isCreate" intent extra, defaulting to true; false means an existing car was
	 * passed in and the plate is locked.
	 */
	private boolean isCreate = true;
	private ProgressDialog bProgressDialog = null;
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE;
	private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;
	private ConfigBll configBll;
	private YunCarConfigDal canConfigDal;
	private CarSaleAdapter carSaleAda;
	private List<Map<String, String>> saleInfo = new ArrayList<Map<String, String>>();
	/**
	 * Only ever 0 or 1, set by getDataSaleInfoPictrue: 1 when a picture is stored.
	 */
	int countPicture = 0;
	CarNoBean carNoBean;
	private UploadStatusBll uploadStatusBll;
	String strTou;
	String strNo;
	String Engine;
	String vin;
	String ClientTel;
	/**
	 * Passed to insertSaleInfo: stays 1 for a new record and becomes 2 in setDataView when editing
	 * a chosen car.
	 */
	int flag = 1;
	/**
	 * Null for a new record; copied from the chosen car in setDataView otherwise.
	 */
	String carDate;

	public YunCarSaleConfigPresenter(CarSaleConfigConstact.View cView,
			Context context, Intent intent) {
		super(cView);
		this.cView = cView;
		this.context = context;
		isCreate = intent.getBooleanExtra("isCreate", true);
		if (isCreate == false) {
			carNoBean = (CarNoBean) intent.getSerializableExtra("choicedCarNo");
		}

		// By this point the mHandler field initializer has already run, because field initializers
		// run before the constructor body, so the handler exists before any work is queued.
		start();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void start() {
		configBll = new ConfigBll(context);
		canConfigDal = new YunCarConfigDal(context);
		carSaleAda = new CarSaleAdapter(saleInfo);
		cView.setPageTitle("销售配置");
		cView.setMoreOptionBtnVisiable(android.view.View.VISIBLE);
		cView.setMoreOptionBtnStr("上传");
		cView.setSaleAdapter(carSaleAda);
		// Loads the stored sale rows first, then the picture state, which decides whether the
		// picture picker is shown.
		getDataSaleInfo();
		getDataSaleInfoPictrue();
		if (isCreate == true) {
			cView.setCarNoLiscense(carNoLiscense.get(0));
		}
		setDataView();

	}

	/**
	 * 传入已选车辆时 设置界面的数据
	 */
	private void setDataView() {
		if (isCreate) {
			return;
		}
		// Splits the stored plate into its first character (the prefix) and the rest, e.g.
		// "A12345" gives "A" and "12345"; carNoBean must be non-null here, and substring throws on
		// an empty plate.
		cView.setCarNoLiscense(carNoBean.getCarNo().substring(0, 1));
		cView.setCarNo(carNoBean.getCarNo().substring(1));
		flag = 2;
		carDate = carNoBean.getCarDate();
		cView.setCarNoEnabled(false);
	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				// Any exception from dismissing is swallowed, so repeated dismiss calls from
				// several handler cases do no harm.
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void scannerSuccess(String content) {
		if (!checkViewAvailable()) {
			return;
		}
		super.scannerSuccess(content);
		String labelSplits = LabelUtils.getLabelSplits(content);
		cView.setPackageLabel(labelSplits);
		Log.d("--==tag", "--==tag" + flag);
		// The stored plate is the prefix plus the number captured in scannerClick, and the label
		// comes from the scanned content, not from the form.
		canConfigDal.insertSaleInfo(strTou + strNo, Engine, vin, ClientTel,
				labelSplits, carDate, flag);
		// The whole list is reread after the insert instead of appending the new row.
		saleInfo = canConfigDal.querySaleInfo();
		carSaleAda.refreshData(saleInfo);
		// Once a record exists, the plate lookup button is disabled so the engine number and VIN
		// can't be overwritten by a new lookup.
		cView.setBtnCarNoVerifyEnabled(false);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!checkViewAvailable()) {
			return;
		}
		// Only a crop result carrying data stores a picture, keyed to the label of the stored sale
		// row; a cancelled pick still falls through to the refresh below.
		if (resultCode == Config.CROP_IMAGE_RESULT_CODE && data != null) {

			String mPath = data.getStringExtra("selectedImage");
			billPictures.add(mPath);
			LogUtil.e("echo", "path:" + mPath);
			String mSNO = canConfigDal.querySaleInfoLabel();
			canConfigDal.insertSaleInfoPicture(mSNO, mPath);
		}
		getDataSaleInfoPictrue();
	}

	@Override
	public void backClick() {
		if (!checkViewAvailable()) {
			return;
		}
		cView.finishPage();
	}

	@Override
	public void moreOptionClick() {
		if (!checkViewAvailable()) {
			return;
		}
		// querySaleInfoCount returning true is handled as "no stored rows", and
		// querySaleInfoPictrueCount true as "no picture", so upload needs both a record and a
		// picture, checked in that order.
		if (canConfigDal.querySaleInfoCount()) {
			cView.showMsgToast("没有数据,请不要上传", Toast.LENGTH_LONG);
			return;
		}

		if (canConfigDal.querySaleInfoPictrueCount()) {
			cView.showMsgToast("请选择清单图片再上传", Toast.LENGTH_LONG);
			return;
		}
		ConfigBean configBean = configBll
				.queryConfigByHandsetMode(currentHansetVersion);

		if (configBean != null) {

			showProgressDialog("提示", "正在上传数据，请稍后……");
			// The device id in the config is decrypted and parsed as a long; Long.parseLong throws
			// NumberFormatException if the decrypted text is not a decimal number.
			long mDeviceID = Long.parseLong(ReadDeviceIDUtil
					.readScanDecrypt(configBean.getDeviceId()));
			// The upload worker reports back through mHandler, usually with message 56 or 57.
			ThreadPoolManager.getThreadPool().execute(
					new YunCarUpAllSaleInFo(mHandler, mDeviceID, canConfigDal,
							getUploadStatusBll()));
		} else {
			cView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void choiceCarNoLiscense() {
		if (!checkViewAvailable()) {
			return;
		}

	}

	@Override
	public void dataClick() {

	}

	@Override
	public void carNoVerifyClick() {
		if (!checkViewAvailable()) {
			return;
		}
		final String liscense = cView.getCarNoLiscense();
		final String carNo = cView.getCarNo();
		// Combined before validation; only the number part is checked for empty, since the prefix
		// always comes from the fixed list.
		String mCarNo = liscense + carNo;

		if ("".equals(carNo) || carNo == null) {
			cView.showMsgToast("当前车牌号为空", Toast.LENGTH_SHORT);
			return;
		}
		ConfigBean configBean = configBll
				.queryConfigByHandsetMode(currentHansetVersion);

		if (configBean != null) {
			showProgressDialog("提示", "正在请求车牌号信息，请稍后……");
			long deviceId = Long.parseLong(ReadDeviceIDUtil
					.readScanDecrypt(configBean.getDeviceId()));
			// GetCarNo replies through mHandler: 3 with engine and VIN, 5 when nothing is found, 1
			// or 2 on timeout or failure.
			ThreadPoolManager.getThreadPool().execute(
					new GetCarNo(mHandler, mCarNo, deviceId));
		} else {
			cView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
		}

	}

	protected void showProgressDialog(String title, String message) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
				message, context);
	}

	@Override
	public void scannerClick() {
		if (!checkViewAvailable()) {
			return;
		}
		// Inverse of the upload check: a scan is refused while a row is still stored, so at most
		// one local record exists at a time.
		if (!canConfigDal.querySaleInfoCount()) {
			cView.showMsgToast("每次能上传一个维修单,请上传或删除本地维修单", Toast.LENGTH_LONG);
			return;
		}
		strTou = cView.getCarNoLiscense();
		strNo = cView.getCarNo();
		Engine = cView.getEngineNumber();
		vin = cView.getVinNumber();
		ClientTel = cView.getClientTel();
		// Engine number and VIN are required, but the client phone may be empty.
		if ("".equals(strNo) || strNo == null) {
			cView.showMsgToast("车牌号不能为空", Toast.LENGTH_LONG);
			return;
		} else if ("".equals(Engine) || Engine == null) {
			cView.showMsgToast("发动机号不能为空", Toast.LENGTH_LONG);
			return;
		} else if ("".equals(vin) || vin == null) {
			cView.showMsgToast("车架号不能为空", Toast.LENGTH_LONG);
			return;
		}
		// The scan result comes back to mHandler as message 10, which calls scannerSuccess.
		cView.readQRCode();

	}

	@Override
	public void listItemClick() {

	}

	@Override
	public void listLongItemClick() {
		// Confirming deletes every stored sale row and picture, not only the pressed item.
		showTipsDialog("确定删除该订单吗？");
	}

	@Override
	public void choicePictureClick() {
		if (!checkViewAvailable()) {
			return;
		}
		String mSNO = canConfigDal.querySaleInfoLabel();
		if ("".equals(mSNO) || mSNO == null) {
			cView.showMsgToast("请先扫描标签确保有标签数据", Toast.LENGTH_LONG);
			return;
		}
		Intent intent = new Intent(context, ContractImageActivity.class);
		cView.startAcForResult(10001, intent);
	}

	@Override
	public boolean checkViewAvailable() {
		return cView != null && context != null;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds the presenter; message codes are shared with the worker threads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 2:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			case 3:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				Prot20063ResBean prot20063ResBean = (Prot20063ResBean) msg.obj;
				// Fields are cleared first so that a null value from the response does not leave
				// the previous car's numbers on screen.
				cView.setEngineNumber("");
				cView.setVinNumber("");
				cView.setEngineNumber(prot20063ResBean.getEngine_number());
				cView.setVinNumber(prot20063ResBean.getVin());

				break;
			case 5:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("没有车牌号信息,请手动添加", Toast.LENGTH_SHORT);
				break;
			case 7:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				String mMsg = msg.obj.toString();
				// The worker's text is shown with arg1 appended, e.g. "code" and 404 give
				// "code404".
				cView.showMsgToast(mMsg + msg.arg1, Toast.LENGTH_SHORT);
				break;
			case 10:
				scannerSuccess(msg.obj.toString());
				break;
			case 12:
				break;
			case 13:
				// Unlike the other cases, this one does not check view availability before showing
				// the toast.
				cView.showMsgToast("非16位码", Toast.LENGTH_LONG);
				break;
			case 56:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				cView.showMsgToast("上传完成", Toast.LENGTH_LONG);
				getDataSaleInfo();
				getDataSaleInfoPictrue();

				break;
			case 57:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				// Besides refreshing, this completion code also clears every form field and the
				// label.
				cView.setCarNo("");
				cView.setEngineNumber("");
				cView.setVinNumber("");
				cView.setClientTel("");
				cView.setPackageLabel("");
				cView.showMsgToast("上传完成", Toast.LENGTH_LONG);
				getDataSaleInfo();
				getDataSaleInfoPictrue();
				break;

			}
		}

		;

	};

	/**
	 * Must run before showCarNoLiscenseSpinnerWindow, which uses carNoLiscensePopWindow without a
	 * null check.
	 */
	private void initCarNoLiscenseSpinnerView() {
		ListTextAdapter adapter = new ListTextAdapter(carNoLiscense);
		adapter.refreshData(carNoLiscense, 0);
		carNoLiscensePopWindow = new SpinnerTextPopWindow(context);
		carNoLiscensePopWindow.setAdatper(adapter);
		carNoLiscensePopWindow
				.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						if (!checkViewAvailable()) {
							return;
						}
						// Index pos matches carNoLiscense because the adapter was built from the
						// same list.
						cView.setCarNoLiscense("" + carNoLiscense.get(pos));
					}
				});
	}

	private void showCarNoLiscenseSpinnerWindow() {
		ScreenManager screenManager = new ScreenManager(context);
		carNoLiscensePopWindow.setWidth(cView.getCarNoLiscenseView().getWidth());
		// Width follows the prefix view; height is 225 dip converted to pixels for the screen.
		carNoLiscensePopWindow.setHeight(screenManager.changeDipHeight(225));
		carNoLiscensePopWindow.showAsDropDown(cView
				.getCarNoLiscenseTextView());
	}

	private void getDataSaleInfo() {
		saleInfo = canConfigDal.querySaleInfo();
		carSaleAda.refreshData(saleInfo);
	}

	private void getDataSaleInfoPictrue() {
		// Maps the boolean "no picture" result to a count: false gives 1 and true gives 0, and a
		// count of 0 shows the picture picker.
		countPicture = canConfigDal.querySaleInfoPictrueCount() != true ? 1 : 0;
		cView.setBillImageCount(countPicture);
		if (countPicture == 0) {
			cView.setPictureVisible(true);
		} else {
			cView.setPictureVisible(false);

		}
	}

	private TipsDialog tipsDialog;

	protected void showTipsDialog(String msg) {
		// One dialog instance is reused; the confirm callback is reattached on each show, so it
		// always uses the current message.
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
				canConfigDal.deleteAllSaleInfo();
				canConfigDal.deleteAllSaleInfoPicture();
				getDataSaleInfo();
				getDataSaleInfoPictrue();
			}
		});
	}

	/**
	 * Created lazily on first upload and then reused for later uploads.
	 */
	private UploadStatusBll getUploadStatusBll() {
		if (uploadStatusBll == null) {
			uploadStatusBll = new UploadStatusBll(context);
		}
		return uploadStatusBll;
	}
}
