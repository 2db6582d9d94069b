/*
 * Runs the scan screen for one locally stored dealer outbound sale, which arrives as a SaleBean in
 * the launching Intent. The constructor reads that sale and calls start(), which creates the
 * business objects, adds a header of sale details and loads labels already stored under the key
 * (option_type, option_id). Scans come in through scannerSuccess, either directly or as handler
 * messages 10 and 13. Each accepted code is written to the local store and the list is reloaded
 * from it. Item clicks delete labels. The handler's other codes report request results and close
 * the progress dialog that uploadClick opens.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur;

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
import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 白酒经销商出库单个扫描界面presenter
 */
public class LiqueurSalesSingleLSPresenter extends SingleLabelScannerConstactImpl {

	private final SingleLabelScannerConstact.View sView;
	private Context context;
	private SingleLabelBll labelBll;
	/**
	 * Replaced as a whole by every store query and handed to the adapter, so its indexes match
	 * adapter rows once the header row is skipped.
	 */
	private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
	private SingleLabelAdapter adapter;
	private SaleBean currentSaleBean;  //当前的本地销售单
	private SalesBll saleBll;
	private ConfigBll configBll;
	private DealerBll dealerBll;
	private TipsDialog tipsDialog;
	/**
	 * Handset mode used by uploadClick to look up the device configuration.
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE; // 目前是支持
																		// HANDSET20
	private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();// 经销商出库单
	private int option_id ;  //当前经销商出库单的id
	private TextView tv_scanner_text_identify1;
	private TextView tv_scanner_text_identify2;
	private TextView tv_scanner_text_identify3;
	private TextView tv_scanner_text_identify4;
	
	private ProgressDialog bProgressDialog = null;
	/**
	 * Codes 1, 2, 7, 9, 11 and 12 report request or scan outcomes. Codes 10 and 13 carry a scanned
	 * string. Every outcome branch first checks that the view is still available.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(!checkViewAvailable()){
					return ;
				}
				dismissProgress();
				sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 2:
				if(!checkViewAvailable()){
					return ;
				}
				dismissProgress();
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT); // 上传失败
				break;
			case 11:
				if(!checkViewAvailable()){
					return ;
				}
				dismissProgress();
				ProtStatusResBean bean = (ProtStatusResBean)msg.obj ;
				// A result of 0 shows a toast and closes the page. Any other result reloads the
				// sale from the store so the status line shows its stored error code.
				if(bean.getResult()==0){
					sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
					sView.finishPage();
				}else{
					//刷新界面
					currentSaleBean = saleBll.querySalesById(option_id);
					setLabelStatusData();
				}
				break ;
			case 12:
				// 取消扫描
				if(!checkViewAvailable()){
					return ;
				}
				sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				break ;
			case 7:
				if(!checkViewAvailable()){
					return ;
				}
				dismissProgress();
				String describe = msg.obj.toString();
				// The description is concatenated with arg1 and no separator, so "abc" with arg1 5
				// shows "abc5".
				sView.showMsgToast(describe+msg.arg1, Toast.LENGTH_SHORT);
				break ;
			case 9:
				if(!checkViewAvailable()){
					return ;
				}
				dismissProgress();
				sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",
						Toast.LENGTH_SHORT);
				break;
			case 10: // 扫描结果后，添加标签到该销售单号下
			case 13:
				scannerSuccess(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}; 

	/**
	 * The Intent must carry a SaleBean under "currentSalesBean", since getId() is called on it
	 * right away. start() runs inside the constructor, so the view must already accept header and
	 * adapter calls.
	 */
	public LiqueurSalesSingleLSPresenter(final SingleLabelScannerConstact.View view, Context context,
			Intent data) {
		super(view, context);
		this.sView = view;
		this.context = context;
	    currentSaleBean = (SaleBean)data.getSerializableExtra("currentSalesBean");
		LogUtil.d("echo", "currentSaleBean:"+currentSaleBean);
		option_id = currentSaleBean.getId();
		start();
	}

	@Override
	public void onResume() {

	}

	/***
	 * 重写父类方法，直接存入数据库，并更新界面数据
	 */
	@Override
	public void scannerSuccess(String msg) {
		if (!checkViewAvailable()) {
			return;
		}
		LogUtil.d("echo", "scannerRecuess："+msg);
		super.scannerSuccess(msg);
		if (StringUtils.isEmpty(msg)) {
			sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (!StringUtils.isNumber(msg)) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",
					Toast.LENGTH_SHORT);
			return;
		}
		// A valid label is non-empty, numeric by StringUtils.isNumber and exactly 16 characters
		// long. A 15-digit code fails here and its toast ends with "15".
		if (msg.length() != 16) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+msg.length(), Toast.LENGTH_SHORT);
			return;
		}

		// Duplicates are checked only within this sale's type and id, and the user gets a warning
		// instead of a second insert.
		if (labelBll.hasExistSingleLabelInAId(msg,
				option_type, option_id)) { // 如果已经有了就提示
			showIKnowTipsDialog("本地已经存在未上传的标签：\n" + msg);
			return;
		}

		// 判断是否到达标签总数量上限
		if (labels.size() == currentSaleBean.getPlan_num()) {
			// 再添加标签，进行提示，但仍然允许扫描
			showOverCountTipsDialog(msg,
					"注意，本次经销商出库列表已达到预设的数量值\n点击确认插入\n取消不插入");
			return;
		}

		// The hard cap is consulted only when the count differs from plan_num. The dialog's
		// confirm path inserts without it.
		if (labelBll.isMaxLimitCount(option_type, option_id)) { // 不存在，并不超上限的情况下
																// 插入到数据库
			// 到达上限，不允许插入
			showIKnowTipsDialog("抱歉，本次经销商出库列表已达到上限，请重新建立经销商出库信息扫描");
			return;
		}
		labelBll.insertLabel(new SingleLabelOptionBean(msg, option_type,
				option_id)); // 不存在，并不超上限的情况下 插入到数据库
		// Reloading from the store, rather than appending, keeps list order and contents identical
		// to what is persisted.
		labels = labelBll.queryAllLabelById(option_type, option_id);
		adapter.refreshData(labels);
		setLabelCountData();
		LogUtil.d("echo", "labels："+labels.size());
	}

	/***
	 * 标签超过预设数量的弹出框提示
	 * 
	 * @param msg
	 */
	private void showOverCountTipsDialog(final String msg, String title) {
		// One TipsDialog is shared by all three prompt kinds. Each caller shows it and then sets
		// its content and callback.
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setTipsView("提示", title, 0, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				// Confirming inserts exactly as the normal scan path does and refreshes the list
				// and count.
				labelBll.insertLabel(new SingleLabelOptionBean(msg,
						option_type, option_id));
				labels = labelBll.queryAllLabelById(option_type, option_id);
				adapter.refreshData(labels);
				setLabelCountData();
			}
		});
	}

	/***
	 * 标签已经存在的弹出框
	 * @param title
	 */
	private void showIKnowTipsDialog(String title) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setWarnView("提示", title, true, null);
	}
	
	/***
	 * 删除标签
	 * @param position
	 * @param title
	 */
	private void showDelTipsDialog(final int position, String title) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("提示", title, position, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				// position is already a list index, because the caller removed the header offset.
				SingleLabelOptionBean bean = labels.get(position);
				labelBll.deleteLabelByLabelId(bean);
				labels = labelBll.queryAllLabelById(option_type, option_id);
				// Removing the last label resets the sale to not submitted and reloads it, so the
				// status line reflects the change.
				if(labels.size()==0){
					//表示为0时，销售单状态更改
					saleBll.updateSalesNotSubmitStatusById(option_id);
					currentSaleBean = saleBll.querySalesById(option_id);
					setLabelStatusData();
				}
				adapter.refreshData(labels);
				setLabelCountData();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void btnScannerClick() {
		if (!checkViewAvailable()) {
			return;
		}
		sView.readQRCode();
	}

	@Override
	public void backClick() {

	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		// 初始化控件对象
		init();

		// The header is inflated and its TextViews are bound before any count or status text is
		// set on them.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.scanner_custom_diaplay_layout,null);
		initCustomView(view);

		sView.setMoreOptionStr("上传");
		sView.setMoreOptionBtnVisiable(View.GONE); // 隐藏上传按钮
		sView.setPageTitle("经销商出库扫码");
		// The adapter starts with the empty initial list and is refreshed after the stored labels
		// are loaded below.
		adapter = new SingleLabelAdapter(labels);
		sView.addHeadView(view);
		sView.setAdapter(adapter);
	    // Loading stored labels lets a reopened screen resume with the labels scanned earlier for
	    // this sale.
	    labels = labelBll.queryAllLabelById(option_type, currentSaleBean.getId());
		adapter.refreshData(labels);
		setLabelCountData();
		setLabelStatusData();
	}

	private void setLabelCountData(){
		tv_scanner_text_identify3.setText("标签数量："+labels.size());
	}
	
	/***
	 * 显示销售单状态
	 */
	private void setLabelStatusData(){
		// Status 0 shows as not submitted. Any other value shows as a failed submit with its error
		// code and the message ThreadReqTools maps it to.
		if(currentSaleBean.getStatus()==0){
			//未提交
			tv_scanner_text_identify4.setText("状        态："+"未提交");
		}else{
			tv_scanner_text_identify4.setText("状        态："+"提交失败"+"  错误码："+currentSaleBean.getError_code()+"\n原        因："+ThreadReqTools.getErrorMsg(currentSaleBean.getError_code()));
		}
	}
	
	private void initCustomView(View view){
		tv_scanner_text_identify1 = (TextView)view.findViewById(R.id.tv_scanner_text_identify1);
		tv_scanner_text_identify2 = (TextView)view.findViewById(R.id.tv_scanner_text_identify2);
		tv_scanner_text_identify3 = (TextView)view.findViewById(R.id.tv_scanner_text_identify3);
		tv_scanner_text_identify4 = (TextView)view.findViewById(R.id.tv_scanner_text_identify4);
		
		// An empty description is displayed as "无".
		String describe = StringUtils.isEmpty(currentSaleBean.getDescribe())?"无":currentSaleBean.getDescribe();
		tv_scanner_text_identify1.setText("描        述："+describe);
		
		DealerInfoBean bean = dealerBll.queryDealerById(currentSaleBean.getDealer_id());
		// An unknown dealer id leaves the dealer name blank.
		String name = bean==null?"":bean.getName();
		tv_scanner_text_identify2.setText("经  销  商："+name);
	}
	
	/***
	 * 初始化操作的集合
	 */
	private void init() {
		labelBll = new SingleLabelBll(context);
		saleBll = new SalesBll(context);
		configBll = new ConfigBll(context);
		dealerBll = new DealerBll(context);
	}

	@Override
	public boolean checkViewAvailable() {
		// Only checks that the references are non-null, not whether the screen is still showing.
		if (sView != null && context != null) {
			return true;
		}
		return false;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onItemClickLinstener(final int position) {
		// Row 0 is the header added in start(), so list index = position - 1. Position 3 deletes
		// labels[2], and a click on the header does nothing.
		if(position>0){
			showDelTipsDialog(position-1, "确认删除标签：\n" + labels.get(position-1).getLabel_id());
		}
	}

	@Override
	public void onItemLongClickListener(int position) {
		
	}

	@Override
	public void uploadClick() { 
		if (!checkViewAvailable()) {
			return;
		}
		// Upload requires a configuration for this handset mode, at least one label and a network
		// connection, checked in that order.
		Object config = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if (config == null) {
			sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",
					Toast.LENGTH_SHORT);
			return;
		}
		if(labels.size()<=0){
			sView.showMsgToast("当前的经销商出库单还没有标签，不能上传",
					Toast.LENGTH_SHORT);
			return;
		}
		if (!NetWorkUtils.isNetworkConnected(context)) {
			DialogUtils.showSetNetDialog(context);
			return;
		}
		// The dialog stays open until a handler outcome message dismisses it.
		showProgressDialog("提示", "正在提交经销商出库信息，请稍后……");
	}
	
	/**
	 * 关闭进度框
	 */
	public void dismissProgress(){
		// Errors from dismissing are ignored. The field keeps the dialog so that
		// showProgressDialog can pass it back for reuse.
		if(bProgressDialog!=null){
			try{
				DialogUtils.dismissProgressDialog(bProgressDialog);
			}catch(Exception e){
				
			}
		}
	}
	
	 /**
     * 显示进度
     */
	protected void showProgressDialog(String title, String message) {
		// DialogUtils receives the previous dialog and returns the one to keep, so repeated
		// uploads do not pile up dialogs.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message,context);
	}
}
