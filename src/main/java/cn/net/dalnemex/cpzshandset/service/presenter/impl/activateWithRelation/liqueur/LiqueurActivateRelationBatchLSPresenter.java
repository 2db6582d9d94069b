/*
 * Runs the liquor-mode batch activation page for one activation record: the user gives a start and
 * an end label (by scanner or by typing), the range is checked and counted, and then it is either
 * saved locally or submitted to the server. Scan results and the background submit thread both
 * report back as messages to mHandler, which updates the view. currentBatchBean is shared state: a
 * range is written into it when checkLabelStatus passes, and uploadClick and saveClick both
 * persist it. After a failed upload, hasUpload and uploadBean let a later save close the page
 * without inserting the range again. The constructor must run start(), which calls init() before
 * any bll object or text watcher is used.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.BatchLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitSingleBatchRelationActivateThread;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 * 酒类套标批量激活
 *         1.批量激活UI的处理 布局,提示,UI显示
 *         2.批量激活流程的处理
 */
public class LiqueurActivateRelationBatchLSPresenter extends BatchLabelScannerConstactImpl{
	/**
	 * Read from the intent extra "currentActivateBean". Its id becomes option_id, and it is
	 * reloaded from the database after a failed upload so the status line shows the new error.
	 */
	private ActivateBean currentActivateBean;
	private ActivateWithRelationBll activateBll;
	private BatchLabelBll batchLabelBll;
	private ProductBll productBll;
	
	/**
	 * Set by the two scan buttons before readQRCode. It decides which field a scan result fills.
	 * While it is still 0, scan results pass validation but fill neither field.
	 */
	private int currentScannerType = 0;//1:start; 2:end
	private final int START_LABEL = 1;
	private final int END_LABEL = 2;
	
	//uiHanlder刷新页面相关变量
	private TextView tv_scanner_text_identify1;
	private TextView tv_scanner_text_identify2;
	private TextView tv_scanner_text_identify3;
	private TextView tv_scanner_text_identify4;
	private TextView tv_scanner_text_identify5;
	
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;
	/**
	 * option_type together with option_id is the key under which batchLabelBll stores and counts
	 * this page's batch ranges.
	 */
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();
	private int option_id;
	
	private GroupInfoBll groupInfoBll;
	private UploadStatusBll uploadStatusBll;
	
	private ConfigBll configBll;
	private ActivateWithPackBll packBll;
	
	private TipsDialog tipsDialog;
	
	private final BatchLabelScannerConstact.View bView;
	private Context context; 
	
	private TextWatcher startTW;
	private TextWatcher endTW;
	
	private ProgressDialog bProgressDialog = null;
	
	/**
	 * Loaded from the database in start(), or created empty when nothing is stored. Updated with
	 * the field values each time checkLabelStatus accepts the range.
	 */
	private Prot20002ReqBatchBean currentBatchBean;
	/**
	 * Snapshot of the start and end field text at the moment an upload came back with a non-zero
	 * result.
	 */
	private Prot20002ReqBatchBean uploadBean;
	
	private boolean hasUpload = false;//上传未成功后置为true
	
	/**
	 * The intent must carry a serializable ActivateBean under "currentActivateBean".
	 * getSerializableExtra returns null when it is absent, and getId would then throw.
	 */
	public LiqueurActivateRelationBatchLSPresenter(BatchLabelScannerConstact.View view, Context context, Intent intent) {//View是BatchLabelScannerConstact的接口view
		this.bView = view;
		this.context = context;
		currentActivateBean = (ActivateBean)intent.getSerializableExtra("currentActivateBean");
		option_id = currentActivateBean.getId();
		//init
		start();
	}
	
	/**
	 * Handles one scan result. Unlike typed input, which may be 16 or 22 digits, a scan must be
	 * exactly 16 digits. The field's watcher is removed while its text is set, so checkLabelStatus
	 * runs once, explicitly, instead of a second time from afterTextChanged.
	 */
	private void scannerRecuess(String bcrContent){
		if(!checkViewAvailable())return;
		
		LogUtil.d("echo","scannerRecuess："+bcrContent);
		
		bView.vibrate(100);//震动100毫秒
		
		//数据校验
		if(StringUtils.isEmpty(bcrContent)){
			bView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
			return;
		}
		
		//数据校验 是否为数字
		if(!StringUtils.isNumber(bcrContent)){
			bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
			return;
		}
		
		//数据校验 16位数字
		if(bcrContent.length() != 16){
			bView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+bcrContent.length(),Toast.LENGTH_SHORT);
			return;
		}
		
		if(currentScannerType == START_LABEL){
			bView.removeStratTextChangedListener(startTW);
			bView.setStartLabel(bcrContent);
			//联动设置labelCount
			checkLabelStatus();
			bView.addStartTextChangedListener(startTW);
		}else if(currentScannerType == END_LABEL){
			bView.removeEndTextChangedListener(endTW);
			bView.setEndLabel(bcrContent);
			//联动设置labelCount
			checkLabelStatus();
			bView.addEndTextChangedListener(endTW);
		}
	}
	
	/**
	 * Validates both fields, shows the label count and enables or disables the save and upload
	 * buttons together. It returns true and stores the range in currentBatchBean only when both
	 * fields are valid.
	 */
	private boolean checkLabelStatus() {
		String startLabel = bView.getStartLabel();
		String endLabel = bView.getEndLabel();
		//判断空
		if(StringUtils.isEmpty(startLabel) || StringUtils.isEmpty(endLabel)){
			setLabelCountDataByInput(0);
			setBtnEnable(false);
			return false;
		}
		
		// 数据校验 是否为数字
		if (!(StringUtils.isNumber(startLabel) && (startLabel.length() == 16 || startLabel.length() == 22))) {
			bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
			setBtnEnable(false);
			setLabelCountDataByInput(0);
			return false;
		}

		if (!(StringUtils.isNumber(endLabel)&& (endLabel.length() == 16 || endLabel.length() == 22))) {
			bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
			setBtnEnable(false);
			setLabelCountDataByInput(0);
			return false;
		}
		
		// The last four digits are dropped before the ranges are compared. For example, start
		// 1234567890120001 gives 123456789012 and end 1234567890150001 gives 123456789015, so the
		// count is 15 - 12 + 1 = 4.
		long startLabelNum = Long.parseLong(startLabel.substring(0, startLabel.length() - 4));
		long endLabelNum = Long.parseLong(endLabel.substring(0, endLabel.length() - 4));
		// The difference is clamped to the range 0 to 7001 while still a long, so the int cast
		// cannot overflow even when a 16-digit label is paired with a 22-digit one. The value 7001
		// stands for "more than 7000".
		int labelCount = (int)Math.max(Math.min(endLabelNum - startLabelNum + 1, 7001L), 0L);
		if(labelCount > 7000){
			setLabelCountDataByInput(7000);
			bView.showMsgToast("批量激活数目不能超过七千条", Toast.LENGTH_SHORT);
			setBtnEnable(false);
			return false;
		}
		// A count of zero or less means the end label's prefix is smaller than the start label's
		// prefix.
		if(labelCount <=0 || labelCount >7000){
			setLabelCountDataByInput(0);
			bView.showMsgToast("结束标签不能小于起始标签", Toast.LENGTH_SHORT);
			setBtnEnable(false);
			return false;
		}
		
		setBtnEnable(true);
		setLabelCountDataByInput(labelCount);
		currentBatchBean.setStart(startLabel);
		currentBatchBean.setEnd(endLabel);
		return true;
	}
	
	private void setBtnEnable(boolean enable){
		bView.setBtnSaveEnable(enable);
		bView.setBtnUploadEnable(enable);
	}
	
	/**
	 * init() must run first, because the queries below use the bll objects it creates. The custom
	 * view is inflated and bound before the product name, date and count are written into its text
	 * views.
	 */
	@Override
	public void start() {
		if(!checkViewAvailable())return;
		
		init();
		
		//绑定标签 展示view
		View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
		
		initCustomView(customView);
		//layout中没有的布局 由代码控制显示
		bView.addCustomDisplayView(customView);
		
		//标题相关操作
		bView.setPageTitle("套标批量激活");
		bView.setMoreOptionStr("上传");
		
		//填充数据
		Product product = productBll.queryProductById(currentActivateBean.getProduct_id());//商品名称
		tv_scanner_text_identify1.setText("产品名称："+product.getName());
		String date = StringUtils.isEmpty(currentActivateBean.getProduct_date())?"无":currentActivateBean.getProduct_date();
		tv_scanner_text_identify2.setText("生产日期："+date);
		
		//查询数据
		currentBatchBean = batchLabelBll.queryBatchBeanById(option_type, option_id);
		//初始化text数据
		if(currentBatchBean != null){
			bView.setStartLabel(currentBatchBean.getStart());
			bView.setEndLabel(currentBatchBean.getEnd());
			long startLabelNum = Long.parseLong(currentBatchBean.getStart().substring(0, currentBatchBean.getStart().length() - 4));
			long endLabelNum = Long.parseLong(currentBatchBean.getEnd().substring(0, currentBatchBean.getEnd().length() - 4));
			int labelCount = (int)(endLabelNum - startLabelNum) + 1;
			
			if(labelCount > 0){
				setBtnEnable(true);
			}
		}else{
			//为null的时候需要进行初始化
			currentBatchBean = new Prot20002ReqBatchBean();
			setBtnEnable(false);
		}
		
		//设置标签数量
		setLabelCountDataBySql();
		setLabelStatusData();
		
		//edit监听
		bView.addStartTextChangedListener(startTW);
		bView.addEndTextChangedListener(endTW);
	}
	
	private void setLabelCountDataBySql(){
		tv_scanner_text_identify3.setText("标签数量："+batchLabelBll.queryBatchCountById(option_type, option_id));
	}
	
	private void setLabelCountDataByInput(int labelCount){
		tv_scanner_text_identify3.setText("标签数量："+labelCount);
	}
	
	/**
	 * A status of 0 shows "not submitted". Any other status shows the stored error code and the
	 * message ThreadReqTools maps it to.
	 */
	private void setLabelStatusData(){
		//tv_scanner_text_identify5
		if(currentActivateBean.getStatus() == 0){
			tv_scanner_text_identify5.setText("状态：未提交");
		}else{
			tv_scanner_text_identify5.setText("状态：提交失败  错误码："+currentActivateBean.getError_code()
					+"\n原因："+ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
		}
	}
	
	/**
	 * Creates every bll helper from the context. Both text watchers do the same thing: they re-run
	 * checkLabelStatus after each edit, which keeps the count, the buttons and currentBatchBean in
	 * step with typed input.
	 */
	private void init() {
		batchLabelBll = new BatchLabelBll(context);
		productBll = new ProductBll(context);
		activateBll = new ActivateWithRelationBll(context);
		configBll = new ConfigBll(context);
		groupInfoBll = new GroupInfoBll(context);
		uploadStatusBll = new UploadStatusBll(context);
		packBll = new ActivateWithPackBll(context);
		
		startTW = new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if(!checkViewAvailable())return;
				
				//联动设置labelCount
				checkLabelStatus();
			}
		};
		
		endTW = new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if(!checkViewAvailable())return;
				
				//联动设置labelCount
				checkLabelStatus();
			}
		};
	}
	
	private void initCustomView(View customView) {
		tv_scanner_text_identify1 = (TextView)customView.findViewById(R.id.tv_scanner_text_identify1);
		tv_scanner_text_identify2 = (TextView)customView.findViewById(R.id.tv_scanner_text_identify2);
		tv_scanner_text_identify3 = (TextView)customView.findViewById(R.id.tv_scanner_text_identify3);
		tv_scanner_text_identify4 = (TextView)customView.findViewById(R.id.tv_scanner_text_identify4);
		tv_scanner_text_identify5 = (TextView)customView.findViewById(R.id.tv_scanner_text_identify5);
		tv_scanner_text_identify5.setVisibility(View.VISIBLE);
		// The production group row is hidden when no group record matches the activation's group
		// id, and shows the group name otherwise.
		LiqueurGroupInfoBean  groupBean = groupInfoBll.queryGroupInfoById(currentActivateBean.getGroup_number_id());
		if(groupBean == null){//没有则隐藏
			tv_scanner_text_identify4.setVisibility(View.GONE);
		}else{//有的话则显示
			tv_scanner_text_identify4.setText("生产班组："+groupBean.getName());
		}
	}
	
	/**
	 * Any exception thrown while closing the dialog is swallowed, so a message handler that calls
	 * this can always go on to show its toast.
	 */
	public void dismissProgress() {
		if(bProgressDialog != null){
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
    }
	
    protected void showProgressDialog(String title, String msg){
    	bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title,msg,context);
    }
	
	@Override
	public boolean checkViewAvailable() {
		return bView!=null&&context!=null;
	}
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Records which field the next scan result fills, then starts the scanner. The decoded text
	 * comes back to mHandler as message 10 or 13.
	 */
	@Override
	public void btnStartLabelScannerClick() {
		if(!checkViewAvailable())return;
		currentScannerType = START_LABEL;
		bView.readQRCode();
	}
	
	// 结束标签扫码按钮响应
	@Override
	public void btnEndLabelScannerClick() {
		if(!checkViewAvailable())return;
		currentScannerType = END_LABEL;
		bView.readQRCode();
	}

	//上传
	@Override
	public void uploadClick() {
		// The checks run in a set order: a handset config must exist, the network must be
		// connected, the range must pass checkLabelStatus, and the range must not overlap labels
		// stored locally and not yet uploaded. Only then is the progress dialog shown.
		if(!checkViewAvailable())return;
		
		//判断handsetId
		ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if(configBean == null){
			bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		
		//判断网络
		if(!NetWorkUtils.isNetworkConnected(context)){
			DialogUtils.showSetNetDialog(context);
			return;
		}
		
		//检查当前数据是否正确
		if(!checkLabelStatus())return;
		
		//提交批量激活数据
		if (currentBatchBean != null && batchLabelBll != null) {
        	//判断该批次标签中是否有已存在的,有则提示
        	if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(),option_type,option_id)) {
            	bView.showMsgToast("该标签段中包含本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
            	return;
            }
        	
        	showProgressDialog("提示", "正在提交激活信息，请稍后……");
        	
        	//添加批次标签进数据库
            batchLabelBll.insertBatch(option_type,option_id,currentBatchBean);
            
            // The stored device id is decrypted by ReadDeviceIDUtil and parsed as a long. The
            // submit thread posts its outcome to mHandler, which closes the progress dialog.
            long DeviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
          //提交到服务器
    		ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitSingleBatchRelationActivateThread(
    				mHandler, DeviceId, activateBll, batchLabelBll,uploadStatusBll,currentActivateBean,currentBatchBean));
		}
	}

	//保存
	@Override
	public void saveClick() {
		// Saves whatever currentBatchBean holds from the last successful checkLabelStatus. The
		// save button is disabled while the fields are invalid.
		if(!checkViewAvailable())return;
		
		//判断hasUpload状态
		if(hasUpload && uploadBean!=null && currentBatchBean!= null){
			// When an earlier upload failed for the same start and end, uploadClick has already
			// inserted that range, so the page just reports success and closes.
			if(uploadBean.getStart().equals(currentBatchBean.getStart())
					&&uploadBean.getEnd().equals(currentBatchBean.getEnd())){
				bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
				bView.finishPage();
				return;
			}
		}
		
		//保存套标批量激活数据
		if (currentBatchBean != null && batchLabelBll != null) {
        	//判断该批次标签中是否有已存在的,有则提示
        	if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(),option_type,option_id)) {
            	bView.showMsgToast("该标签段中包含本地列表中未上传的标签", Toast.LENGTH_SHORT);
            	return;
            }
        	
        	//添加批次标签进数据库
            batchLabelBll.insertBatch(option_type,option_id,currentBatchBean);
            //修改成未提交状态
            activateBll.updateActivateNotSubmitStatusById(option_id);
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
			bView.finishPage();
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
    
    //处理线程及扫码消息
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		//连接超时
    		case 1:
        		if(!checkViewAvailable())return;
        		
        		dismissProgress();
    			bView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
    			break;
    			
    		//请求失败
    		case 2:
    			if(!checkViewAvailable())return;
    			
    			dismissProgress();
                bView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                break;
                
    		//请求不成功或者错误
    		case 7:
        		if(!checkViewAvailable())return;
        		
        		dismissProgress();
    			// For code 7, the submit thread supplies the error text in obj and the error code
    			// in arg1.
    			String errorMsg = msg.obj.toString();
    			int errorCode = msg.arg1;
    			bView.showMsgToast(errorMsg+errorCode, Toast.LENGTH_SHORT);
    			break;
    			
    		//服务器没有反馈
    		case 9:
    			if(!checkViewAvailable())return;
    			
    			dismissProgress();
    			bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
    			break;
    			
    		//上传结果
    		case 11:
    			if(!checkViewAvailable())return;
    			
    			dismissProgress();
    			
    			// A result of 0 means success and closes the page. Any other result keeps the page
    			// open, records the current field text as uploadBean, and reloads the activation
    			// record so the status line shows the new error.
    			ProtStatusResBean statusBean = (ProtStatusResBean)msg.obj;
    			if(statusBean.getResult() == 0){//提交成功
    				bView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
    				bView.finishPage();
    			}else{
    				//设置hasUpload是true
    				hasUpload = true;
    				
    				String startStr = bView.getStartLabel();
    				String endStr = bView.getEndLabel();
    				
    				//保存全局上传bean
    				uploadBean = new Prot20002ReqBatchBean();
    				uploadBean.setStart(startStr);
    				uploadBean.setEnd(endStr);
    				
    				//更新激活表beanData数据
    				currentActivateBean = activateBll.queryActivateBeanById(option_id);
    				//设置状态
    				setLabelStatusData();
    			}
    			
    			break;
    		case 12:
    			if(checkViewAvailable()){
        			
        			bView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
        		}
    			break;
            //扫码结果
    		case 10:
    		case 13:
        		// Both scan codes are handled the same way. currentScannerType, set by the button
        		// that started the scan, decides which field is filled.
        		scannerRecuess(msg.obj.toString());
    			break;
    		}
    	};
    };

}
