/*
 * Runs the in-warehouse history list. It loads the warehouse records of the in-warehouse operation
 * into a WarehouseHisListAdapter and opens a record in the label scanner on click. A long click
 * offers label check, edit and delete, and the view can also trigger a bulk upload. The
 * constructor calls start, which builds the data-layer objects before the adapter because the
 * adapter receives labelBll. Label checks and uploads run on ThreadPoolManager's pool and report
 * back through mHandler, which dismisses the progress dialog shown before the work began. onResume
 * depends on start having run, because it uses bll and adapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllWarehouseThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.WarehouseHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersInWarehouseListPresenter extends OptionHisListStyleConstactImpl {


	private final OptionHisListStyleConstact.View hisView;
	private Context context;
	private WarehouseHisListAdapter adapter;
	private List<WarehouseBean> beans = new ArrayList<WarehouseBean>();
	private WarehouseBll bll;
	private ConfigBll configBll;
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
	private HandsetOperation option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT;
	private OperationDialog operationDialog;
	private SingleLabelBll labelBll;
	private ProgressDialog bProgressDialog = null;
	private TipsDialog tipsDialog;
	private UploadStatusBll uploadStatusBll;
	/**
	 * Created with the no-argument constructor, so it handles messages on the thread that built
	 * this presenter. Worker threads report with codes: 1 means timeout and 2 means failure, while
	 * 7 shows the text in obj followed by the code in arg1. 18 reloads the list, and 36 and 37
	 * mean the label check succeeded or failed.
	 */
	private  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
					break;
				case 2:
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
					break;
				case 7:
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					// msg.obj must not be null here. The toast shows its text followed by the
					// error code in arg1.
					String message = msg.obj.toString();
					hisView.showMsgToast(message + msg.arg1, Toast.LENGTH_SHORT);
					break;
				case 18:
					// Unlike the other cases, this one skips the view check and reloads the
					// records through onResume so that changed statuses are shown.
					dismissProgress();
					//同时要把界面也刷新一下，因为状态变了
					onResume();
					break;
				case 36:
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
					break;
				case 37:
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
					break;
				default:
					break;
			}
		}
	};

	public CommonFarmersInWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
		super(hisView, context);
		this.hisView = hisView;
		this.context = context;
		start();
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		init();
		hisView.setPageTitle("入库列表");
		hisView.setMoreOptionText("新增");
		// The adapter starts with the current beans list; later reloads replace beans and pass the
		// new list through refreshData.
		adapter=new WarehouseHisListAdapter(beans, labelBll, option_type.getOption());
		hisView.setAdapter(adapter);
	}

	private void init() {
		bll=new WarehouseBll(context);
		labelBll=new SingleLabelBll(context);
		configBll=new ConfigBll(context);
		uploadStatusBll = new UploadStatusBll(context);
	}

	@Override
	public boolean checkViewAvailable() {
		return hisView != null && context != null;
	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissProgress() {
		// Stays null until showProgressDialog first runs. Exceptions thrown while dismissing are
		// swallowed, so the handler still goes on to show its toast.
		if (bProgressDialog != null) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {

			}
		}
	}

	protected void showProgressDialog(String title, String msg) {
		// The previous dialog is passed in and whatever DialogUtils returns is kept for the next
		// dismissal.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, this.context);
	}

	@Override
	public void onItemClickListener(int position) {
		if (!checkViewAvailable()) {
			return;
		}
		// The position is used as an index into beans, the same list the adapter was given.
		if (beans.size() > 0) {
			Intent intent = new Intent(context, SingleLabelScannerActivity.class);
			intent.putExtra("optionMode", option_type);
			intent.putExtra("currentWarehouseBean", beans.get(position));
			context.startActivity(intent);
		}
	}

	@Override
	public void onItemLongClickListener(int position) {
		if (!checkViewAvailable()) {
			return;
		}
		if (beans.size() > 0) {
			showOptionDialog(position);
		}
	}

	private void showOptionDialog(final int position) {
		if (operationDialog == null) {
			// The dialog is built once, but setDClick is called on every show, so the callbacks
			// always use the position that was just long-clicked.
			operationDialog = new OperationDialog(context);
		}
		operationDialog.show();
		operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
		operationDialog.setDClick(position, new OperationDialog.DClick() {
			
			@Override
			public void searckClick() {
				if (!checkViewAvailable()) {
					return;
				}
				if (!NetWorkUtils.isNetworkConnected(context)) {
					DialogUtils.showSetNetDialog(context);
					return;
				}
				// A stored device-id config for the farmers handset mode is required before any
				// server work.
				ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
				if (configBean == null) {
					hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
					return;
				}
				if (beans == null || beans.size() == 0) {
					hisView.showMsgToast("抱歉，当前的入库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
					return;
				}
				//首先检测该仓库下是否有标签
				List<String> allLabelStrs = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
				// A null result and an empty list both mean the record has no labels, and each
				// case stops with the same toast.
				if (allLabelStrs == null) {
					hisView.showMsgToast("抱歉，当前的入库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
					return;
				}
				if (allLabelStrs.size() == 0) {
					hisView.showMsgToast("抱歉，当前的入库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
					return;
				}
				showProgressDialog("提示", "正在检测标签信息，请稍后……");
				// The stored device id goes through ReadDeviceIDUtil.readScanDecrypt and must
				// parse as a long; otherwise Long.parseLong throws NumberFormatException on this
				// thread.
				long devId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
				ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, devId, option_type, beans.get(position).getId(), allLabelStrs, labelBll));
			}
			
			@Override
			public void delClick() {
				if (!checkViewAvailable()) {
					return;
				}
				String message = "本条数据还未上传\n\n是否确定删除入库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除";
				showWarnTipDialog(message, position);
			}
			
			@Override
			public void modifyClick() {
				if (!checkViewAvailable()) {
					return;
				}
				// Opens the config page in edit mode; the config presenter reads "isCreate" and
				// "currentHisId" to load this record.
				Intent intent1 = new Intent(context, WarehouseConfigActivity.class);
				intent1.putExtra("optionMode", option_type);
				intent1.putExtra("isCreate", false);
				intent1.putExtra("currentHisId", beans.get(position).getId());
				context.startActivity(intent1);
			}
		});
	}

	protected void showWarnTipDialog(String message, final int position) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("警告", message, position, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				//删除该数据
				bll.deleteWarehouse(beans.get(position));
				beans = bll.queryWarehouseByOptionType(option_type.getOption());
				adapter.refreshData(beans);
				hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
			}
		});
	}
	
	@Override
	public void moreOptionClick() {
		if (!checkViewAvailable()) {
			return;
		}
		// No "isCreate" extra is sent, so the config presenter takes its default and creates a new
		// record.
		Intent intent = new Intent(context, WarehouseConfigActivity.class);
		intent.putExtra("optionMode", option_type);
		context.startActivity(intent);
	}
	
	@Override
	public void onResume() {
		beans = bll.queryWarehouseByOptionType(option_type.getOption());
		adapter.refreshData(beans);
	}

	@Override
	public void uploadAllHisList() {
		if (!checkViewAvailable()) {
			return;
		}
		ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if (configBean == null) {
			hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		if (beans == null || beans.size() == 0) {
			hisView.showMsgToast("抱歉，当前的入库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		// Only records that have at least one label are sent. The upload stops when none qualify,
		// even if beans is not empty.
		List<WarehouseBean> validWarehouses = getValidWarehouse();
		if (validWarehouses == null || validWarehouses.size() == 0) {
			hisView.showMsgToast("抱歉，当前的入库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		showProgressDialog("提示", "正在提交入库信息，请稍后……");
		// The device id is derived the same way as in the label check, and the upload thread
		// reports through mHandler.
		long devId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
		ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllWarehouseThread(mHandler, devId, bll, labelBll, uploadStatusBll, option_type, validWarehouses));
	}

	/**
	 * 获得在已存入仓库的数据中还有标签的信息
	 */
	private List<WarehouseBean> getValidWarehouse() {
		// Uses the ascending query. For example, records with label counts 2, 0 and 5 give a list
		// with the first and third, in that order.
		List<WarehouseBean> allList = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
		List<WarehouseBean> validList = new ArrayList<WarehouseBean>();
		for (WarehouseBean warehouseBean : allList) {
			int labelNum = labelBll.queryLabelCountById(option_type.getOption(), warehouseBean.getId());
			if (labelNum > 0) {
				validList.add(warehouseBean);
			}
		}
		return validList;
	}

	@Override
	public void backBtnClick() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public Handler getHandler() {
		return null;
	}
}
