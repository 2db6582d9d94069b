/*
 * Lists the locally stored truck shipment records, lets the user open, edit, delete or create one,
 * and uploads them in one batch. The list comes from TruckInvoiceBll: a userType of 0 limits it to
 * the logged-in account, and any other value shows every record. Taps go to a scanner activity,
 * long taps open an edit/delete dialog, and the menu opens the creation screen. Upload keeps only
 * records that have labels or trays and runs YthLoginSubmitInvoiceRunable on the thread pool. That
 * runnable reports back through mHandler, which closes the progress dialog and, on success codes,
 * reloads the list through onResume.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.HandsetParameterBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.PhoneParameterUtils;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin.YthLoginSubmitInvoiceRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentSingleScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.TruckInvoiceInputStyleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.TruckInvoiceListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class YthLoginTruckShipmentListPresenter extends OptionHisListStyleConstactImpl {

	private final OptionHisListStyleConstact.View hisView;
	private Context context;
	private TruckInvoiceBll truckInvoiceBll;
	private List<TruckInvoiceBean> truckInvoices = new ArrayList<TruckInvoiceBean>();
	private TruckInvoiceListAdapter adapter;
	private ResponsibleUserInfoBean uInfoBean;
	private OperationDialog operationDialog;
	private TipsDialog tipsDialog;
	private ProgressDialog bProgressDialog = null;
	private ConfigBll configBll;
	private Gson gson;
	/**
	 * Chooses which ConfigBean uploadAllHisList looks up; the device id stored in that config
	 * becomes the handsetId sent with the upload.
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE;

	private InvoiceBll invoiceBll;

	public YthLoginTruckShipmentListPresenter(OptionHisListStyleConstact.View hisView, Context context,
			Intent intent) {
		super(hisView, context);
		this.hisView = hisView;
		this.context = context;
		this.truckInvoiceBll = new TruckInvoiceBll(context);
		configBll = new ConfigBll(context);
		invoiceBll = new InvoiceBll(context);
		// The intent must carry a ResponsibleUserInfoBean under "userInfo", because start, called
		// on the next line, reads its user type at once.
		uInfoBean = (ResponsibleUserInfoBean) intent
				.getSerializableExtra("userInfo");
		start();
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		hisView.setPageTitle(context.getResources().getString(
				R.string.home_truck_shipment_str));
		// A userType of 0 gives only this account's records, in ascending order; every other value
		// lists all records.
		if (uInfoBean.getUserType() == 0) {
			truckInvoices = truckInvoiceBll
					.queryAllTruckInvoicesASCByUsr(uInfoBean.getAccount());
		} else {
			truckInvoices = truckInvoiceBll.queryAllTruckInvoices();
		}
		// The adapter is only built here; onResume just calls refreshData on it, so start must
		// have run first.
		adapter = new TruckInvoiceListAdapter(truckInvoices, 2);
		hisView.setAdapter(adapter);
	}

	@Override
	public boolean checkViewAvailable() {
		return (hisView == null || context == null) ? false : true;
	}

	@Override
	public void backBtnClick() {
		
	}

	@Override
	public void onItemClickListener(int postion) {
		if (!checkViewAvailable()) {
			return;
		}
		// Guards against an empty list; postion is expected to be a valid index into
		// truckInvoices.
		if (truckInvoices.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("transId", truckInvoices.get(postion).getId());
			intent.putExtra("userInfo", uInfoBean);
			// An option_mode of 1 opens the multi-scanner with shipmentMode 2, and any other mode
			// opens the single scanner. Both receive the record id as transId and the same user
			// info.
			if (truckInvoices.get(postion).getOption_mode() == 1) {
				intent.setClass(context, ShipmentScannerActivity.class);
				intent.putExtra("shipmentMode", 2);
			} else {
				intent.setClass(context, ShipmentSingleScannerActivity.class);
			}
			context.startActivity(intent);
		}
	}

	@Override
	public void onItemLongClickListener(int postion) {
		if (!checkViewAvailable()) {
			return;
		}
		if (truckInvoices.size() > 0) {
			showOptionDialog(postion);
		}
	}

	/**
	 * The dialog is created once and reused, but the callback is set again on every show so that
	 * its actions act on the row just pressed.
	 */
	private void showOptionDialog(final int position) {
		if (operationDialog == null) {
			operationDialog = new OperationDialog(context);
		}
		operationDialog.show();
		operationDialog.setDClick(position, new OperationDialog.DClick() {

			@Override
			public void searckClick() {
			}

			@Override
			public void modifyClick() {
				if (!checkViewAvailable()) {
					return;
				}
				Intent intent = new Intent(context,
						TruckInvoiceInputStyleConfigActivity.class);
				// isCreate false together with currentHisId opens the config screen to edit this
				// record, whereas moreOptionClick sends isCreate true and no id.
				intent.putExtra("isCreate", false);
				intent.putExtra("userInfo", uInfoBean);
				intent.putExtra("currentHisId", truckInvoices.get(position).getId());
				context.startActivity(intent);
			}

			@Override
			public void delClick() {
				if (!checkViewAvailable()) {
					return;
				}
				showWarnTipDialog("本条数据还未上传\n\n是否确定删除汽车发货数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
			}
		});
	}

	protected void showWarnTipDialog(String content, final int position) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView(
				"警告",
				content, position, false, new TipsDialog.DSure() {
					@Override
					public void sureClick() {
						// Deletes the record at the captured position and then reloads from the
						// database through onResume, so the list and adapter stay aligned with
						// what is stored.
						truckInvoiceBll
								.deleteTruckInvoiceById(truckInvoices
										.get(position));
						onResume();
						hisView.showMsgToast("删除成功！" , Toast.LENGTH_SHORT);
					}
				});
	}

	@Override
	public void moreOptionClick() {
		if (!checkViewAvailable()) {
			return;
		}
		Intent intent = new Intent(context,
				TruckInvoiceInputStyleConfigActivity.class);
		intent.putExtra("isCreate", true);
		intent.putExtra("userInfo", uInfoBean);
		context.startActivity(intent);
	}

	/**
	 * Only acts if a dialog was ever shown; any exception from closing it is swallowed, so the
	 * handler cases still go on to their toast or reload.
	 */
	public void dismissProgress() {
		if (null != bProgressDialog) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Passes the current dialog in and keeps the one returned, so that dismissProgress closes the
	 * dialog actually on screen.
	 */
	protected void showProgressDialog(String title, String msg) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, msg, context);
	}

	@Override
	public void onResume() {
		if (!checkViewAvailable()) {
			return;
		}
		// Uses the same userType rule as start, but queries through queryAllTruckInvoicesByUsr
		// instead of the ASC variant.
		if (uInfoBean.getUserType() == 0) {
			truckInvoices = truckInvoiceBll
					.queryAllTruckInvoicesByUsr(uInfoBean.getAccount());
		} else {
			truckInvoices = truckInvoiceBll.queryAllTruckInvoices();
		}
		adapter.refreshData(truckInvoices);
	}

	@Override
	public void uploadAllHisList() {
		if (!checkViewAvailable()) {
			return;
		}
		ConfigBean bean = configBll
				.queryConfigByHandsetMode(currentHansetVersion);
		// A missing config for this handset mode stops the upload before anything is shown,
		// because no device id can be derived.
		if (bean == null) {
			hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		// Checks only the list shown on screen; the records actually sent are queried again by
		// getVialidTruckInvoice.
		if (truckInvoices == null || truckInvoices.size() == 0) {
			hisView.showMsgToast("抱歉，当前还没有未上传发货列表，不可上传", Toast.LENGTH_SHORT);
			return;
		}

		List<TruckInvoiceBean> vialidTrucks = getVialidTruckInvoice();
		if (vialidTrucks != null && vialidTrucks.size() > 0) {
			showProgressDialog("提示",
					"正在上传发货信息，请稍后……");
			// The stored device id is decoded and parsed as a long; Long.parseLong throws
			// NumberFormatException if the decoded text is not a number.
			long handsetId = Long.parseLong(ReadDeviceIDUtil
					.readScanDecrypt(bean.getDeviceId()));
			// The runnable works off the UI thread and reports through mHandler; the progress
			// dialog stays open until a handled message arrives.
			ThreadPoolManager.getThreadPool().execute(
					new YthLoginSubmitInvoiceRunable(mHandler, handsetId,
							truckInvoiceBll, invoiceBll, vialidTrucks,
							getProt20025Bean()));
		} else {
			hisView.showMsgToast("抱歉，当前的订单中都没有标签，不可上传", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 获取需要上传服务器的数据信息（构造了要上传的参数）
	 * 
	 * @return
	 */
	private Prot20025ReqBean getProt20025Bean() {
		// The request carries the IMEI and the whole handset parameter bean serialized as JSON.
		HandsetParameterBean paramsBean = PhoneParameterUtils
				.getHandsetParameter(context);
		Prot20025ReqBean prot = new Prot20025ReqBean();
		prot.setImei(paramsBean.getImei());
		prot.setHandset_parameter(getGson().toJson(paramsBean));

		return prot;
	}

	private Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/**
	 * Reads the records from the database in ascending order instead of using truckInvoices, and
	 * runs two count queries per record. A record is kept when either count is above zero: 0
	 * labels and 3 trays is kept, 0 and 0 is dropped.
	 */
	private List<TruckInvoiceBean> getVialidTruckInvoice() {
		List<TruckInvoiceBean> vialidTrucks = new ArrayList<TruckInvoiceBean>();
		List<TruckInvoiceBean> trucks = new ArrayList<TruckInvoiceBean>();
		if (uInfoBean.getUserType() == 0) {
			trucks = truckInvoiceBll.queryAllTruckInvoicesASCByUsr(uInfoBean
					.getAccount());
		} else {
			trucks = truckInvoiceBll.queryAllTruckInvoicesASC();
		}
		for (TruckInvoiceBean truckInvoiceBean : trucks) {
			int labelCount = invoiceBll
					.queryTruckLabelCount(truckInvoiceBean);
			int trayCount = invoiceBll
					.queryTruckTrayCount(truckInvoiceBean);
			if (labelCount > 0 || trayCount > 0) {
				vialidTrucks.add(truckInvoiceBean);
			}
		}
		return vialidTrucks;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	/**
	 * Created on the thread that builds the presenter, so handleMessage runs there. Codes 1, 2 and
	 * 7 close the dialog and show an error, and 7 adds the error code from arg1 with its text from
	 * ThreadReqTools. Codes 23 and 24 close the dialog and reload the list. Any other code is
	 * ignored and leaves the dialog open.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				hisView.showMsgToast("连接超时",
								Toast.LENGTH_SHORT);
				break;
			case 2:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				hisView.showMsgToast("请求失败!",
						Toast.LENGTH_SHORT);
				break;
			case 7:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				hisView.showMsgToast("登录失败！\n错误码："
						+ msg.arg1 + "\n原因："
						+ ThreadReqTools.getErrorMsg(msg.arg1),
						Toast.LENGTH_SHORT);
				break;
			case 23:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				onResume();
				break;
			case 24:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				onResume();
				break;
			}
		};
	};

	/**
	 * Returns null; the upload runnable gets mHandler directly from uploadAllHisList instead.
	 */
	@Override
	public Handler getHandler() {
		return null;
	}
}
