/*
 * Backs the list page of return-to-warehouse records. start() builds the local data services and
 * the adapter, onResume() loads the records, and tapping a row opens the label scanner for it. A
 * long press opens a dialog to edit, delete or check that record's labels with the server. Label
 * checks and the upload of all records run on the shared thread pool and report back through
 * mHandler, whose codes close the progress dialog and toast the result or reload the list. The
 * beans field is shared state: each reload replaces it, and click and dialog positions index into
 * it.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.common;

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

/**
 * 常规返库列表功能呈现
 *
 */
public class CommonBackWarehouseListPresenter extends OptionHisListStyleConstactImpl {
	
	private final OptionHisListStyleConstact.View hisView;
	private Context context;
	/**
	 * Empty until onResume fills it; the adapter gets this list first and later ones through
	 * refreshData.
	 */
	private List<WarehouseBean> beans = new ArrayList<WarehouseBean>();
	/**历史列表适配器**/
	private WarehouseHisListAdapter adapter;
	/**本地数据服务**/
	private WarehouseBll bll;
	private SingleLabelBll labelBll;
private ConfigBll configBll;
private UploadStatusBll uploadStatusBll;
	/** 当前编辑的手持机版本**/
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

private OperationDialog operationDialog;
private TipsDialog tipsDialog;

	/**请求操作类码值**/
	private HandsetOperation option_type=HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;

	/**加载动画**/
	private ProgressDialog bProgressDialog = null;

	/**
	 * Maps worker result codes to UI: 1 timeout, 2 failure, 7 a text from msg.obj followed by
	 * arg1, 18 reload, 36 and 37 the label-check outcome. Code 18 is the only one that does not
	 * check the view first.
	 */
	private Handler mHandler = new Handler() {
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
					// The toast text is msg.obj's string with the number arg1 added to it, e.g.
					// obj "x" and arg1 3 show "x3".
					hisView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
					break;
				case 18:
					dismissProgress();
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
			}
		}
	};
	
	public CommonBackWarehouseListPresenter(OptionHisListStyleConstact.View hisView,
			Context context) {
		// start() runs last; if the view or context is null it returns early and the data services
		// and adapter stay null.
		super(hisView, context);
		this.hisView = hisView;
		this.context = context;
		start();
	}

	@Override
	public Handler getHandler() {
		return null;
	}
	
	@Override
	public void start() {
		if(!checkViewAvailable()){
			return;
		}
		init();
		hisView.setPageTitle("返库列表");
		hisView.setMoreOptionText("新增");
		// Must come after init() because the adapter receives labelBll.
		adapter=new WarehouseHisListAdapter(beans, labelBll,option_type.getOption());
		hisView.setAdapter(adapter);
	}
	
	private void init() {
		bll = new WarehouseBll(context);
		labelBll = new SingleLabelBll(context);
		configBll = new ConfigBll(context);
		uploadStatusBll = new UploadStatusBll(context);
	}

	
	@Override
	public boolean checkViewAvailable() {
		return (hisView != null && context != null);
	}

	@Override
	public void backBtnClick() {

	}

	@Override
	public void moreOptionClick() {
		if (!checkViewAvailable()) {
			return;
		}
		//跳去新建一个返库录入
		Intent intent=new Intent(context, WarehouseConfigActivity.class);
		// No "isCreate" extra is sent, so the config presenter opens in create mode.
		intent.putExtra("optionMode", option_type);
		context.startActivity(intent);
	}

	@Override
	public void onItemClickListener(int position) {
		if (!checkViewAvailable()) {
			return;
		}
		//确保点击的页面不是在数据为空的情况下点击的
		if(beans.size()>0){
			//跳到单标签扫描界面
			Intent intent=new Intent(context,SingleLabelScannerActivity.class);
			// The guard above only rules out an empty list; the position is used directly as an
			// index into the current beans.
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
		//确保点击的页面不是在数据为空的情况下点击的
		if(beans.size()>0){
			//弹出编辑删除和查询设备返回的信息
			showOptionDialog(position);
		}
	}

	/**
	 * 显示操作的dialog框
	 */
	private void showOptionDialog(final int position) {
		// The dialog is reused, but setDClick below binds the callbacks to the newly pressed
		// position each time.
		if(operationDialog == null){
			operationDialog = new OperationDialog(context);
		}
		operationDialog.show();
		operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);// 设置显示查询功能
		operationDialog.setDClick(position,new OperationDialog.DClick() {
			@Override
			public void modifyClick() {
				if (!checkViewAvailable()) {
					return;
				}
				//跳到修改配置界面
				Intent intent=new Intent(context, WarehouseConfigActivity.class);
				intent.putExtra("optionMode", option_type);
				// The config presenter reads these two extras to load this record for editing.
				intent.putExtra("isCreate", false);
				intent.putExtra("currentHisId", beans.get(position).getId());
				context.startActivity(intent);
			}
			
			@Override
			public void delClick() {
				if (!checkViewAvailable()) {
					return;
				}
				//提示是否删除
				showWarnTipDialog("本条数据还未上传\n\n是否确定删除返库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position);
			}
			
			@Override
			public void searckClick() {
				if (!checkViewAvailable()) {
					return;
				}
				// 首先检测是否联网，如果没有弹框设置
				if (!NetWorkUtils.isNetworkConnected(context)) {
					DialogUtils.showSetNetDialog(context);
					return;
				}

				// 再次确认手持机id获取到
				ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
				if (configBean == null) {
					hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
					return;
				}

				// Stops before any label lookup when no records are loaded.
				if(beans == null||beans.size()==0){
					hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
					return;
				}
				//查询该返库下的标签
				List<String> strs = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
				//2.判断当前有没有标签，
				if(strs==null){
					hisView.showMsgToast("抱歉，当前的返库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
					return;
				}
				if(strs.size()==0){
					hisView.showMsgToast("抱歉，当前的返库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
					return;
				}else{
					//3.然后开始检测这些标签
					//dialog显示正在检测标签，请稍后
					showProgressDialog("提示", "正在检测标签信息，请稍后……");
					// The stored device id is decrypted and parsed with Long.parseLong, which
					// throws NumberFormatException on text that is not a decimal number.
					long deviceId=Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
					// The check runs off the UI thread with the record's id and label strings; its
					// results come back as mHandler messages.
					ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, deviceId,option_type,beans.get(position).getId(), strs,labelBll));

				}
			}
		});
	}
	
	/**
	 * 弹框信息提示
	 * @param msg
	 */
	protected void showWarnTipDialog(String msg,final int position) {
		if(tipsDialog == null){
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				// After deleting, the whole list is reloaded from the database instead of removing
				// one entry, so beans and the adapter match the stored data.
				bll.deleteWarehouse(beans.get(position));
				beans=bll.queryWarehouseByOptionType(option_type.getOption());
				adapter.refreshData(beans);
				hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
			}
		});
	}
	
	@Override
	public void onResume() {
		// Runs on each resume and on handler code 18, so records saved on other pages show up
		// here.
		beans=bll.queryWarehouseByOptionType(option_type.getOption());
		adapter.refreshData(beans);
	}

	@Override
	public void uploadAllHisList() {
		if (!checkViewAvailable()) {
			return;
		}
		// 0.检测当前配置的手持机id
		ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if (configBean == null) {
			hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		//1.获得当前的历史记录列表,判断
		if(beans == null||beans.size()==0){
			hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		//2.查询当前返库列表中都存在标签的返库历史列表
		List<WarehouseBean> warehouseBeans=getValidWarehouse();
		if(warehouseBeans==null||warehouseBeans.size()==0){
			hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		//3.开始上传全部
		//dialog显示正在提交返库信息，请稍后
		showProgressDialog("提示", "正在提交返库信息，请稍后……");
		// Same decryption and parse as in the label check; a non-numeric id throws here too.
		long deviceId=Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
		// The worker gets every data service and the filtered records, and reports through
		// mHandler.
		ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllWarehouseThread(mHandler,deviceId,bll,labelBll,uploadStatusBll,option_type,warehouseBeans));

	}

	/**
	 * 获得有效的待上传返库信息的列表
	 * @return
	 */
	private List<WarehouseBean> getValidWarehouse() {
		// Queries afresh in ascending order rather than reading beans; e.g. records A with 3
		// labels, B with 0 and C with 1 give [A, C].
		List<WarehouseBean> allBeans=bll.queryWarehouseByOptionTypeASC(option_type.getOption());
		List<WarehouseBean> validWarehouse=new ArrayList<>();//初始数据
		for(WarehouseBean bean:allBeans){
			int count= labelBll.queryLabelCountById(option_type.getOption(),bean.getId());
			//查询对应的标签个数大于0，标签大于0的返库数据才是可上传的
			if(count>0){
				validWarehouse.add(bean);//添加入可上传的返库列表数据
			}
		}
		return validWarehouse;
	}

	/**
	 * 弹出进度提示框
	 *
	 * @param title
	 *            标题
	 * @param message
	 *            提示信息
	 *
	 */
	protected void showProgressDialog(String title, String message) {
		// The current dialog goes in and the result is kept, so the same ProgressDialog can be
		// reused across calls.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				// Any exception from dismissing is caught and ignored, so a failed dismissal never
				// escapes into the handler.
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
}
