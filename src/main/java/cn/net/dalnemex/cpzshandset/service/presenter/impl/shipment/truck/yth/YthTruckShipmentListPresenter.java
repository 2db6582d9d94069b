/*
 * Backs the truck shipment list page. onResume reloads all truck invoice records into
 * truckInvoices and hands them to the adapter. Positions from taps and long presses index that
 * list. A tap opens the scanner for a record, and a long press offers modify or delete. The new
 * button opens the config page in create mode. Uploading starts a submit task on the thread pool,
 * which reports back through mHandler, where each outcome closes the progress dialog and shows a
 * message or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yth.YthSubmitInvoiceRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.TruckInvoiceConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.TruckInvoiceListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthTruckShipmentListPresenter extends OptionHisListStyleConstactImpl {
	
	private TruckInvoiceBll truckBll;
	private InvoiceBll invoiceBll;
	private ConfigBll configBll;
	
	private TipsDialog tipsDialog;
	private OperationDialog operationDialog;
	
	private Context context;
	private final OptionHisListStyleConstact.View hisView;

	private ProgressDialog bProgressDialog = null;
	
	/**
	 * The list passed to the adapter; onResume replaces it with a fresh query result each time.
	 */
	private List<TruckInvoiceBean> truckInvoices = new ArrayList<>();
	private TruckInvoiceListAdapter adapter;
	
	/**
	 * Selects which stored handset configuration supplies the device id for upload.
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_VERSION_MODE;
	
	public YthTruckShipmentListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
		super(hisView, context);
		this.hisView = hisView;
		this.context = context;
		
		start();
	}
	
	@Override
	public void start() {
		if(!checkViewAvailable()) {
			return;
		}
		hisView.setPageTitle("汽车发货");
		// The business objects are created here, so they exist only if the view check in start()
		// passed.
		init();
		// Starts with an empty list; rows appear only after onResume reloads them.
		adapter = new TruckInvoiceListAdapter(truckInvoices,0);
		if(checkViewAvailable()) {
			hisView.setAdapter(adapter);
		}
	}
	
	private void init() {
		truckBll = new TruckInvoiceBll(context);
		invoiceBll = new InvoiceBll(context);
		configBll = new ConfigBll(context);
	}
	
	/**
	 * Errors while dismissing are ignored, so a message handler can always go on to show its toast
	 * or refresh.
	 */
	public void dismissProgress() {
		if (bProgressDialog != null)
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
	}

	/**显示等待层*/
	protected void showProgressDialog(String title, String message) {
		// The current dialog is passed in so the helper can reuse it, and the returned instance is
		// kept for dismissProgress.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
	}
	
	/**页面是否可用*/
	@Override
	public boolean checkViewAvailable() {
		return hisView == null || context == null ? false : true;
	}

	/**Hnadler消息处理*/
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: { //连接超时
					if(!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
					break;
				}
				case 2: { // 请求失败
					if(!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
					break;
				}
				case 7: { // 登录失败
					if(!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					// arg1 carries the error code, and ThreadReqTools turns it into the reason
					// text.
					hisView.showMsgToast("登录失败！\n错误码：" + msg.arg1 + "\n原因：" + ThreadReqTools.getErrorMsg(msg.arg1), Toast.LENGTH_SHORT);
					break;
				}
				// Codes 23 and 24 both end the upload wait and reload the list, so records handled
				// by the task show their updated state.
				case 23: { // 关闭等待层并刷新列表
					if(!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					onResume();
					break;
				}
				case 24: { // 关闭等待层并刷新列表
					if(!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					onResume();
					break;
				}
			}
		}
	};
	
	/**Activity被其他页面返回或重载时执行*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**列表项的单击事件*/
	@Override
	public void onItemClickListener(int position) {
		if(!checkViewAvailable()) {
			return;
		}
		// position is used as an index into truckInvoices as last loaded by onResume.
		if(truckInvoices.size() <= 0) {
			return;
		}
		//跳转页面
		Intent intent = new Intent(context, ShipmentScannerActivity.class);
		intent.putExtra("shipmentMode", 2);
		intent.putExtra("transId", truckInvoices.get(position).getId());
		context.startActivity(intent);
	}

	/**列表项的长按事件*/
	@Override
	public void onItemLongClickListener(int position) {
		if(!checkViewAvailable()) {
			return;
		}
		if(truckInvoices.size() <= 0) {
			return;
		}
		showOptionDialog(position);
	}
	
	/**长按之后弹出的修改删除对话框 */
	private void showOptionDialog(final int position) {
		// One dialog is created lazily and reused. The listener is set again on every show so that
		// it captures the current position.
		if(operationDialog == null) {
			operationDialog = new OperationDialog(context);
		}
		operationDialog.show();
		operationDialog.setDClick(position, new OperationDialog.DClick() {
			@Override
			public void modifyClick() { //修改按钮事件监听
				if(!checkViewAvailable()){
					return ;
				}
				//跳转页面
				Intent intent = new Intent(context, TruckInvoiceConfigActivity.class);
				intent.putExtra("isCreate", false);
				// Opens the config page in edit mode; it loads this record by the id.
				intent.putExtra("currentHisId", truckInvoices.get(position).getId());
				context.startActivity(intent);
			}

			@Override
			public void searckClick() { //查看按钮事件监听
			}

			@Override
			public void delClick() { //删除按钮
				if(!checkViewAvailable()) {
					return ;
				}
				showWarnTipDialog("本条数据还未上传\n\n是否确定删除火车发货数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
			}
		});
	}
	
	/**弹出警告提示窗口*/
	protected void showWarnTipDialog(String msg, final int position){
		if(tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("警告", msg, position,false, new TipsDialog.DSure() {
			@Override
			public void sureClick() { //确定按钮事件监听
				// Deletes the record at the position shown in the dialog, then reloads so the list
				// and later positions match the database.
				truckBll.deleteTruckInvoiceById(truckInvoices.get(position));
				onResume(); //重写查询列表数据并刷新列表数据
				hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
			}
		});
	}
	
	/**返回页面是的事件监听*/
	@Override
	public void backBtnClick() {
	}

	/**新建或配置“新建按钮的事件监听”*/
	@Override
	public void moreOptionClick() {
		if(!checkViewAvailable()) {
			return ;
		}
		//跳转页面
		Intent intent = new Intent(context, TruckInvoiceConfigActivity.class);
		intent.putExtra("isCreate", true);
		context.startActivity(intent);
	}

	/**页面生命周期回调方法*/
	@Override
	public void onResume() {
		if(!checkViewAvailable()) {
			return;
		}
		//查询所有记录并刷新列表数据
		truckInvoices = truckBll.queryAllTruckInvoices();
		adapter.refreshData(truckInvoices);
	}

	@Override
	public void uploadAllHisList() {
		if(!checkViewAvailable()) {
			return ;
		}
		// Upload needs a stored configuration for this handset version, which holds the device id.
		ConfigBean nowConfig = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if(nowConfig == null) {
			hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		// The check uses the list as last loaded by onResume, not a new query.
		if(truckInvoices == null || truckInvoices.size() == 0) {
			hisView.showMsgToast("抱歉，当前还没有未上传发货列表，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		showProgressDialog("提示", "正在上传发货信息，请稍后……");
		
		// The stored device id is decoded, then parsed as a long; a non-numeric result throws
		// NumberFormatException.
		long hansetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(nowConfig.getDeviceId()));
		
		// The task gets mHandler directly, so its result messages reach the handler above.
		Runnable runnable = new YthSubmitInvoiceRunable(mHandler, hansetId, null, truckBll, invoiceBll, 2);
		ThreadPoolManager.getThreadPool().execute(runnable);
	}

	@Override
	public Handler getHandler() {
		// Returns null; mHandler is only handed to the upload task directly.
		return null;
	}
}
