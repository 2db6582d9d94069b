/*
 * Runs the scanning screen for one sale record, where each scanned label code is stored against
 * that sale. The constructor reads the sale from the intent and calls start(), which creates the
 * database helpers, fills a header view with the description, area, count and status, and loads
 * the stored labels. Scans reach scannerSuccess either directly or through handler codes 10 and
 * 13. Each scan is validated, checked for duplicates and for the per-sale limit, then inserted,
 * and the list is re-queried. Tapping a row asks before deleting it, and uploadClick checks the
 * config, the labels and the network before showing progress.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.common;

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
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**  
 * @Description: 一物一码销售扫码的P层代码
 * 
 */
public class CommonSalesSingleLSPresenter extends SingleLabelScannerConstactImpl {
	private SingleLabelBll labelBll;
	
	private SaleBean currentSaleBean;
	private SalesBll saleBll;
	private ConfigBll configBll;
	private CityBll cityBll;

	private final SingleLabelScannerConstact.View sView;
	private Context context;
    
    private TextView tv_scanner_text_identify3;// 标签数量
    private TextView tv_scanner_text_identify4;// 状态
    
	private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
	
	private SingleLabelAdapter adapter;
	
	private TextView tv_scanner_text_identify1;// 描述
	private TextView tv_scanner_text_identify2;// 销售区域

	/**
	 * Handset mode used in uploadClick to look up the device configuration; it is assigned only
	 * here.
	 */
	private int currentHansetVersion=HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
	private TipsDialog tipsDialog;

	/**
	 * Fixed to the sale operation; together with option_id it scopes every label query, insert and
	 * duplicate check to this sale.
	 */
	private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();

	private int option_id;
	
	public CommonSalesSingleLSPresenter(SingleLabelScannerConstact.View scannerView, Context context, Intent intent) {
		super(scannerView, context);
		this.sView=scannerView;
		this.context = context;
		
		// The intent must carry the "currentSalesBean" extra; if it is missing,
		// getSerializableExtra returns null and getId() on the next use throws.
		currentSaleBean = (SaleBean) intent.getSerializableExtra("currentSalesBean");
		
		LogUtil.d("echo", ""+"currentSaleBean:"+currentSaleBean);
		
		option_id = currentSaleBean.getId();
		
		// The database helpers are created inside start(), so they stay null if checkViewAvailable
		// fails there.
		start();
	}

	@Override
	public void scannerSuccess(String barCode) {
		if (!checkViewAvailable())return;
		LogUtil.d("echo", ""+"scannerRecuess："+barCode);
		// The superclass is notified before any validation, so it also sees rejected codes.
		super.scannerSuccess(barCode);
		if(StringUtils.isEmpty(barCode)){
			sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
			return ;
		}
		if(!StringUtils.isNumber(barCode)){
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
			return ;
		}
		// Only 16-digit numeric codes pass: "1234567890123456" is accepted, while a 15-digit code
		// shows the invalid-label toast with 15 appended.
		if(barCode.length()!=16){
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+barCode.length(),Toast.LENGTH_SHORT);
			return ;
		}
		
		// The duplicate check covers only labels of this sale type and id, so the same code stored
		// under another sale is not rejected.
		boolean isExist=labelBll.hasExistSingleLabelInAId(barCode, option_type, option_id);
		if(isExist){
			showIKnowTipsDialog("本地已经存在未上传的销售标签：\n"+barCode);
			return ;
		}
		// The limit is checked before the insert, so a full sale never gains a label.
		boolean isEnough=labelBll.isMaxLimitCount(option_type, option_id);
		if(isEnough){
			showIKnowTipsDialog("抱歉，本次销售列表已达到上限，请重新建立销售信息扫描");
			return ;
		}
		labelBll.insertLabel(new SingleLabelOptionBean(barCode, option_type,option_id));
		// The list is reloaded from the database instead of appended to, so adapter positions
		// match stored rows for later deletes.
		labels = labelBll.queryAllLabelById(option_type,option_id);
		adapter.refreshData(labels);
		setLabelCountData();		
		LogUtil.d("echo", ""+"labels："+labels.size());
	}
	
	
	/**
	 * One TipsDialog instance is shared by the info and delete prompts; it is created lazily and
	 * shown before its content is set.
	 */
	private void showIKnowTipsDialog(String str){
		if(tipsDialog==null){
			tipsDialog=new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setWarnView("提示", str, true, null);
	}


	private void showDelTipsDialog(final int position,String str){
		if(tipsDialog==null){
			tipsDialog=new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("提示",str,position, false, new TipsDialog.DSure() {
			
			@Override
			public void sureClick() {
				// The position is already a list index, shifted in onItemClickLinstener, and is
				// resolved against labels when the user confirms.
				SingleLabelOptionBean currentlabel = labels.get(position);
				labelBll.deleteLabelByLabelId(currentlabel);
				labels = labelBll.queryAllLabelById(option_type, option_id);
	
				// When the last label is removed, the sale's status is updated and the record
				// re-read, so the status line is redrawn from the stored values.
				if(labels.size()==0){
					saleBll.updateSalesNotSubmitStatusById(option_id);
					currentSaleBean=saleBll.querySalesById(option_id);
					setLabelStatusData();
				}
				
				adapter.refreshData(labels);
				setLabelCountData();
			}
		});
	}

	
	
	@Override
	public void start() {
		if (!checkViewAvailable())return;
		init();
		// The header is inflated without a parent and attached later through addHeadView.
		View customView=LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
		initCustomView(customView);			
		sView.setMoreOptionStr("上传");
		sView.setMoreOptionBtnVisiable(View.GONE);
		sView.setPageTitle("销售扫码");

		// The adapter starts on the initially empty list and is refreshed once the stored labels
		// for this sale are queried.
		adapter = new SingleLabelAdapter(labels);
		sView.addHeadView(customView);
		sView.setAdapter(adapter);
		labels=labelBll.queryAllLabelById(option_type,currentSaleBean.getId());
		adapter.refreshData(labels);
		setLabelCountData();
		setLabelStatusData();
	}

	/**
	* @Title: setLabelCountData 
	* @Description: 加载数量
	 */
	private void setLabelCountData(){
		tv_scanner_text_identify3.setText("标签数量："+labels.size());
		
	}
	
	/**
	* @Title: setLabelStatusData 
	* @Description: 加载状态
	 */
	private void setLabelStatusData(){
		// Status 0 reads as not submitted; any other value shows the stored error code and its
		// message from ThreadReqTools.
		if(currentSaleBean.getStatus()==0){
			tv_scanner_text_identify4.setText("状        态：未提交");
		}else{
			tv_scanner_text_identify4.setText("状        态：提交失败  错误码："+currentSaleBean.getError_code()+"\n原        因："+ThreadReqTools.getErrorMsg(currentSaleBean.getError_code()));
		}
	}
	
	/**
	* @Title: initCustomView 
	* @Description: 初始化headView的布局
	* @param customView      
	 */
	private void initCustomView(View customView) {
		tv_scanner_text_identify1=(TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
		tv_scanner_text_identify2=(TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
		tv_scanner_text_identify3=(TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
		tv_scanner_text_identify4=(TextView) customView.findViewById(R.id.tv_scanner_text_identify4);
		
		// An empty description is shown as 无.
		String desc = StringUtils.isEmpty(currentSaleBean.getDescribe())?"无":currentSaleBean.getDescribe();
		tv_scanner_text_identify1.setText("描        述："+desc);
		
		// An area code with no matching City falls back to 全国 instead of a formatted address.
		City currentCity = cityBll.queryCityByCode(currentSaleBean.getSales_area());
		String areaStr = "全国";
		if(currentCity != null){
			areaStr = SaleAddressUtil.getAddressStrByCity(currentCity);
		}
		tv_scanner_text_identify2.setText("销售区域："+areaStr);
			
	}

	/**
	* @Title: init 
	* @Description: 初始化数据库操作封装类
	 */
	private void init() {
		labelBll=new SingleLabelBll(context);
		saleBll=new SalesBll(context);
		configBll=new ConfigBll(context);
		cityBll = new CityBll(context);
	}

	
	/**  
	 * 检查View是否可用 
	 */ 
	@Override
	public boolean checkViewAvailable() {
		// Only null checks are made; sView is final, so this reduces to whether a view and context
		// were passed in.
		return (sView != null && context != null);
	}
	

	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	//handler、用来接收消息、来刷新UI线程  
    private Handler mHandler = new Handler() {  
  
		@Override
		public void handleMessage(Message msg) {
		
		    switch (msg.what) {  
		        case 1:  //请求超时
		        	
		        	if (!checkViewAvailable())return;
		        	dismissProgress();
					sView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
		        	
		            break;  
		        case 2: //请求失败
		        	if (!checkViewAvailable())return;
		        	dismissProgress();
		        	sView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
		            break;  
		        case 7: //自定义错误提示
		        	if (!checkViewAvailable())return;
		        	dismissProgress();
		        	String DefToast=msg.obj.toString();
		        	// Custom errors append msg.arg1 to the text in msg.obj, for example "失败" with
		        	// arg1 5 shows "失败5".
		        	sView.showMsgToast(DefToast+msg.arg1,Toast.LENGTH_SHORT);
		            break;  
		        case 9: // 请求无反馈
		        	if (!checkViewAvailable())return;
		        	dismissProgress();
		        	sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",Toast.LENGTH_SHORT);
					break;
				// Codes 10 and 13 both carry a scanned code in msg.obj and take the same path as a
				// direct scan.
				case 10: 
					// 扫码结果回调
					scannerSuccess(msg.obj.toString());
					break;
				case 11: // 上传结果

					if (!checkViewAvailable())return;
		        	dismissProgress();
		        	
		        	ProtStatusResBean result=(ProtStatusResBean) msg.obj;
		        	// A result of 0 ends the page after a success toast; otherwise the sale is
		        	// re-read so the status line shows the error code now stored.
		        	if(result.getResult()==0){
		        		sView.showMsgToast("上传数据成功！",Toast.LENGTH_SHORT);
			        	sView.finishPage();
		        	}else{
		        		currentSaleBean=saleBll.querySalesById(option_id);
		        		setLabelStatusData();
		        	}
					break;
				 case 13:  // 扫码结果回调
					scannerSuccess(msg.obj.toString());
					break;
				case 12: // 取消扫描
			    	if (!checkViewAvailable())return;
					sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
		
					break;
			 default: break;
		    }  
		} 
    	
    }; 
	


	@Override
	public void btnScannerClick() {
    	if (!checkViewAvailable())return;
		sView.readQRCode();
		
	}


	@Override
	public void uploadClick() {
		if (!checkViewAvailable())return;
		// The checks run in order (device config, non-empty label list, network), and the progress
		// dialog appears only after all three pass.
		if(configBll.queryConfigByHandsetMode(currentHansetVersion)==null){
			sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
			return ;
		}
		if(labels.size()<=0){
			sView.showMsgToast("当前的销售单还没有标签，不能上传",Toast.LENGTH_SHORT);
			return ;
		}
		if (!NetWorkUtils.isNetworkConnected(context)) {
			DialogUtils.showSetNetDialog(context);// 提示设置网络
			return;
		}
		showProgressDialog("提示","正在提交销售信息，请稍后……");
	}

	private ProgressDialog bProgressDialog = null;
	
	
	/**
	* @Title: dismissProgress 
	* @Description: 关闭progress
	 */
	public void dismissProgress() {
		// Exceptions from dismissing are ignored, so the handler cases that call this still go on
		// to show their toast.
		if (bProgressDialog != null) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {

			}
		}
	}
	/**
	 * 显示进度条对话框
	 */
	protected void showProgressDialog(String title ,String content) {

		// The helper receives the current dialog and returns the one to keep, so later dismissals
		// act on it.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, content, context);

	}


	@Override
	public void onItemLongClickListener(int position) {
		
	}

	@Override
	public void onItemClickLinstener(int position) {
		// Position 0 is the header view, so rows are offset by one: tapping position 3 offers to
		// delete labels.get(2).
		if(position>0){
			showDelTipsDialog(position-1,"确认删除销售标签：\n"+labels.get(position-1).getLabel_id());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void backClick() {
		
	}


	@Override
	public void onResume() {
		
		
	}

}
