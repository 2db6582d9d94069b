/*
 * Runs the scanning screen for one returns record. On construction it creates the storage helpers
 * and inserts a fresh returned-goods record, whose id becomes option_id. It then loads that
 * record's labels into the list adapter. Scans reach mHandler and pass to scannerSuccess, which
 * checks each label, stores it under option_type and option_id, and reloads the list. uploadClick
 * checks the config, the label count and the network before running a submit thread on the pool.
 * That thread reports back through mHandler, whose upload case either closes the page or reloads
 * the list and the status line.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.returns.liqueurSFY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.ReturnedGoodsBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.AppUtils;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ReturnedGoodsBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.counter.CounterSubmitSaleAndReturnedThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYSubmitReturnedGoodsThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYReturnsSingleLSPresenter extends SingleLabelScannerConstactImpl {

	private TextView tv_scanner_text_identify5;
	private SingleLabelAdapter adapter;
	private SingleLabelBll labelBll;
	private ConfigBll configBll;
	private UploadStatusBll uploadStatusBll;
	private ConfigBean configBean;
	private TipsDialog tipsDialog;

	private ReturnedGoodsBll returnedGoodsBll;
	/**
	 * Read by setLabelStatusData, so it must be loaded before start reaches that call; it is
	 * re-read after an upload reply and after the last label is deleted.
	 */
	private ReturnedGoodsBean currentReturnedBeans;
	/**
	 * Starts as an empty list so the adapter built in start has data before the first query; each
	 * query replaces it, so refreshData must follow every reassignment.
	 */
	private List<SingleLabelOptionBean> labels=new ArrayList<>();
	private List<SingleLabelWithOptBean> singles;
	/**
	 * 默认是手持机2.0
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;

	/**
	 * 该页面的操作类型为退货
	 */
	private HandsetOperation option_type = HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT;
	private final SingleLabelScannerConstact.View sView;
	private Context context;
	/**
	 * Stays -1 until init assigns the new record's id; every label query, insert and status update
	 * is keyed by it.
	 */
	private int option_id = -1;

	/**
	 * Passed back into DialogUtils.showProgressDialog so one instance can be reused across
	 * requests; dismissProgress skips it while null.
	 */
	private ProgressDialog bProgressDialog = null;

	/**
	 * 请求结果与扫描结果的处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1 and 2 are timeout and failure toasts, 7 carries error text in obj and a code in
			// arg1, 53 carries the upload result, 10 and 13 carry scanned text, and 12 reports a
			// cancelled scan.
			switch (msg.what) {
			case 1:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;

			case 2:
				if (!checkViewAvailable()) {
					return;
				}

				dismissProgress();
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
				
			case 7:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				String errorMsg = msg.obj.toString();
		           
                // The code is appended straight after the text with no separator, so text "error"
                // with arg1 500 shows "error500".
                sView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
				
				break;

			case 53:
				if (!checkViewAvailable()) {
					return;
				}

				dismissProgress();

				// The record is re-read first so that setLabelStatusData shows the status and
				// error code as they now stand after the submit attempt.
				currentReturnedBeans = returnedGoodsBll
						.queryReturnedGoodsById(option_id);
				ProtStatusResBean statusResBean = (ProtStatusResBean) msg.obj;
				// Result 0 counts as success and closes the page; any other value keeps the page
				// open and reloads labels from storage.
				if (statusResBean.getResult() == 0) {
					sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
					sView.finishPage();
				} else {
					labels = labelBll.queryAllLabelById(
							option_type.getOption(), option_id);
					adapter.refreshData(labels);
					setLabelStatusData();
				}
				break;

			/** 扫描回调函数 **/
			case 10:
			case 13:
				scannerSuccess(msg.obj.toString());
				break;

			case 12:
				if (checkViewAvailable()) {
					sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * start runs inside the constructor, so the helpers, option_id and list are ready as soon as
	 * the presenter exists.
	 */
	public LiqueurSFYReturnsSingleLSPresenter(
			SingleLabelScannerConstact.View view, Context context, Intent intent) {
		super(view, context);
		this.sView = view;
		this.context = context;
		start();
	}

	/** 扫描成功，进行校验，更新UI **/
	@Override
	public void scannerSuccess(String lable) {
		if (!checkViewAvailable()) {
			return;
		}

		// The base handling runs before validation, so it also sees labels that are rejected
		// below.
		super.scannerSuccess(lable);

		
		if (StringUtils.isEmpty(lable)) {
			sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
			return;
		}


		// Checks run in order: empty, digits only, then length 16; for example "12345" passes the
		// digit check and fails on length with the toast showing 5.
		if (!StringUtils.isNumber(lable)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
		
		if (lable.length() != 16) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + lable.length(),
					Toast.LENGTH_SHORT);
			return;
		}

		// The duplicate check is given only the label and the operation type, not option_id, so a
		// label already stored under another record of this type is also rejected.
		if (labelBll.hasExistSingleLabel(lable, option_type.getOption())) {
			sView.showMsgToast("该标签已经存在于本地的未上传退货列表中！" + lable.length(),
					Toast.LENGTH_SHORT);
			return;
		}

		// After inserting, the list is re-queried rather than appended to, so it matches what
		// storage holds.
		labelBll.insertLabel(new SingleLabelOptionBean(lable, option_type
				.getOption(), option_id));

		labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
		adapter.refreshData(labels);

	}

	
	/**
	 * 显示提示对话框
	 * */
	private void showIKnowTipsDialog(String message) {
		// One TipsDialog is created lazily and shared by both dialog helpers.
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setWarnView("提示", message, true, null);
	}


	/**
	 * 显示带提示对话框和确认框
	 * */
	private void showDelTipsDialog(int position,String message,boolean isDel) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		// With isDel true the confirm deletes the label at position; otherwise it submits through
		// a counter thread; the only caller in this class passes true.
		tipsDialog.setDelWarnView("提示", message, position,false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
                if(isDel){
					SingleLabelOptionBean singleLabelOptionBean = labels.get(position);
					labelBll.deleteLabelByLabelId(singleLabelOptionBean);
					labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
					// Once no labels remain, the record's submit status is reset to 0, so the
					// failure line is hidden because only status 1 shows it.
					if(labels.size()==0){
						//如果删除后没有标签，则改变状态
						returnedGoodsBll.updateReturnedGoodsSubmitStatus(0, 0, option_id);
						currentReturnedBeans = returnedGoodsBll.queryReturnedGoodsById(option_id);
						setLabelStatusData();
					}
					adapter.refreshData(labels);
				}else{
					showProgressDialog("提示", "正在提交信息，请稍后……");
					// configBean is assigned only in uploadClick; Long.parseLong throws
					// NumberFormatException if the decrypted id is not numeric.
					long user_id = Long.parseLong(ReadDeviceIDUtil
							.readScanDecrypt(configBean.getDeviceId()));
					String imei = AppUtils.getIMEI(context);
					ThreadPoolManager.getThreadPool().execute(new CounterSubmitSaleAndReturnedThread(mHandler, user_id, imei,labelBll, uploadStatusBll, singles));
				}
			}
		});
	}


	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}

		// init must come first, because setLabelStatusData at the end of start reads the record
		// that init loads.
		init();

		View customView = LayoutInflater.from(context).inflate(
				R.layout.scanner_custom_diaplay_layout, null);
		/** 自定义扫描界面的布局view **/
		initCustomView(customView);
		/** 设置更多操作的文字 **/
		sView.setMoreOptionStr("上传");
		/** 设置页面抬头的文字 **/
		sView.setPageTitle("退货");

		adapter = new SingleLabelAdapter(labels);
		sView.addHeadView(customView);
		sView.setAdapter(adapter);

		labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
		adapter.refreshData(labels);

		setLabelStatusData();

	}

	private void setLabelStatusData() {
		// Status 1 shows the failure text with the error code and its message from ThreadReqTools;
		// any other status hides the line.
		if (currentReturnedBeans.getStatus() == 1) {
			tv_scanner_text_identify5.setVisibility(View.VISIBLE);
			tv_scanner_text_identify5.setText("状态：提交失败" + "  错误码："
					+ currentReturnedBeans.getError_code() + "\n原因："
					+ ThreadReqTools.getErrorMsg(currentReturnedBeans.getError_code()));
		} else {
			tv_scanner_text_identify5.setVisibility(View.GONE);
		}
	}

	/** 自定义扫描界面的抬头 文本 **/
	private void initCustomView(View customView) {
		TextView tv_scanner_text_identify1 = (TextView) customView
				.findViewById(R.id.tv_scanner_text_identify1);
		TextView tv_scanner_text_identify2 = (TextView) customView
				.findViewById(R.id.tv_scanner_text_identify2);
		TextView tv_scanner_text_identify3 = (TextView) customView
				.findViewById(R.id.tv_scanner_text_identify3);
		TextView tv_scanner_text_identify4 = (TextView) customView
				.findViewById(R.id.tv_scanner_text_identify4);
		// Only this view is kept in a field, because setLabelStatusData updates it later; the
		// other four are hidden below.
		tv_scanner_text_identify5 = (TextView) customView
				.findViewById(R.id.tv_scanner_text_identify5);

		tv_scanner_text_identify1.setVisibility(View.GONE);
		tv_scanner_text_identify2.setVisibility(View.GONE);
		tv_scanner_text_identify3.setVisibility(View.GONE);
		tv_scanner_text_identify4.setVisibility(View.GONE);

	}

	private void init() {
		labelBll = new SingleLabelBll(context);
		configBll = new ConfigBll(context);
		uploadStatusBll = new UploadStatusBll(context);
		returnedGoodsBll = new ReturnedGoodsBll(context);
		// Each construction inserts a new record, so every opening of the screen starts a separate
		// return.
		option_id = returnedGoodsBll.insertReturnedGoodsByAccount();
		currentReturnedBeans = returnedGoodsBll
				.queryReturnedGoodsById(option_id);
		LogUtil.d("echo", "option_id:" + option_id);
	}

	@Override
	public boolean checkViewAvailable() {
		// Only null checks, so it does not tell whether the screen is still showing.
		return sView != null && context != null;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void btnScannerClick() {
		if (!checkViewAvailable()) {
			return;
		}
		sView.readQRCode();
	}

	@Override
	public void uploadClick() {
		if (!checkViewAvailable()) {
			return;
		}

		/** 首先读取配置信息 **/
		configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);

		if (configBean == null) {
			sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",
					Toast.LENGTH_SHORT);
			return;
		}

		int labelSize = labelBll.queryLabelCountById(
				option_type.getOption(), option_id);

		// The label count is checked before the network, so an empty return never triggers the
		// network dialog.
		if (labelSize <= 0) {
			sView.showMsgToast("本地还没有标签，不能上传", Toast.LENGTH_SHORT);
			return;
		}

		if (!NetWorkUtils.isNetworkConnected(context)) {
			// Without a connection only the network settings dialog is shown and nothing is
			// submitted.
			DialogUtils.showSetNetDialog(context);
		} else {
			showProgressDialog("提示", "正在提交退货信息，请稍后……");
			long user_id = Long.parseLong(ReadDeviceIDUtil
					.readScanDecrypt(configBean.getDeviceId()));
			// The thread receives mHandler, and its reply is handled by the handler cases, which
			// dismiss the progress dialog.
			ThreadPoolManager.getThreadPool().execute(new LiqueurSFYSubmitReturnedGoodsThread(mHandler, user_id,
							returnedGoodsBll, labelBll, uploadStatusBll,
							option_id, ThreadReqTools.getLiqueurAccount()));
		}
	}

	@Override
	public void backClick() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {

	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				// Any exception thrown while dismissing is caught and ignored.
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	/** 展示请求对话框 **/
	protected void showProgressDialog(String title, String content) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, content, context);
	}

	@Override
	public void onItemLongClickListener(final int position) {
		
	}
	
	@Override
	public void onItemClickLinstener(int position) {
		// Position 0 is the header added through addHeadView, so list rows are offset by one;
		// clicking position 3 targets labels index 2.
		if(position>0){
			showDelTipsDialog(position-1,"确认删除标签：\n"+labels.get(position-1).getLabel_id(),true);
		}
	}

}
