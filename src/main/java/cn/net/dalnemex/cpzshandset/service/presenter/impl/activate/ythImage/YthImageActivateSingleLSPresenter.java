/*
 * Runs the single-label activation screen for one activation record taken from the Intent. The
 * header shows that record's product picture and name, its production date, label count and submit
 * status. Scanned labels are validated, stored locally under the activation operation type and the
 * record id, then re-queried and pushed to the adapter. Scan text reaches scannerSuccess directly
 * or through handler messages 10 and 13. Upload hands the record and its labels to a pooled submit
 * thread that reports back through mHandler. The constructor calls start, so all views and
 * services are built before it returns.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.config.SDCardConfig;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.YthImageSubmitSingleActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthImageActivateSingleLSPresenter extends SingleLabelScannerConstactImpl{

	private final SingleLabelScannerConstact.View sView;

	private Context context;

	private SingleLabelAdapter adapter;

	private ActivateBll activateBll;

	private SingleLabelBll labelBll;

	private ProductBll productBll;

	/**
	 * Replaced wholesale after every insert or delete by re-querying storage, and the new list is
	 * handed to the adapter each time; starts empty only so the adapter can be built before the
	 * first query.
	 */
	private List<SingleLabelOptionBean> labels=new ArrayList<>();

	private ConfigBll configBll;

	/**
	 * 操作类型：激活
	 */
	private int option_type=HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();

	private TextView tv_scanner_text_identify1;

	private TextView tv_scanner_text_identify2;

	private TextView tv_scanner_text_identify3;

	private TextView tv_scanner_text_identify4;

	private ImageView image_scanner_identify1;


	private TipsDialog tipsDialog;
	
	private ProgressDialog bProgressDialog=null;

	private ActivateBean currentActivate;

	/**
	 * Id of the activation record; paired with option_type it keys every label query, insert and
	 * limit check.
	 */
	private int option_id;

	private Bitmap defaultBitmap;

	
	private MBitmapService bitmapService;

	/**
	 * Expects a serializable ActivateBean under the extra "currentActivateBean"; if it is absent,
	 * currentActivate is null and getId throws.
	 */
	public YthImageActivateSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context,Intent date) {
		super(sView, context);
		this.sView=sView;
		this.context=context;
		this.currentActivate= (ActivateBean) date.getSerializableExtra("currentActivateBean");
		this.option_id=currentActivate.getId();
		start();

	}

	@Override
	public void scannerSuccess(String label) {
		if(!checkViewAvailable())
			return;
		LogUtil.d("echo","scannerRecuess："+label);
		super.scannerSuccess(label);
		// Reassigned after the super call, so the superclass receives the raw scanned text rather
		// than the split label.
		label= LabelHelper.getLabelSplits(label);
		if(StringUtils.isEmpty(label)){
			sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
			return;
		}
		if(!(StringUtils.isNumber(label)))
		{
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
			return;
		}
		if(label.length()!=16&&label.length()!=22)
		{
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
			return;
		}
		//本地单标激活存在标签提示弹框，告诉用户已经存在该标签
		if(labelBll.hasExistSingleLabelInAId(label,option_type,option_id)){
			showIKnowTipsDialog("本地已经存在未上传的激活标签："+"\n"+label);
			return;
		}

		// Tested before inserting, so a list already at its limit gets no further label from this
		// method.
		if(labelBll.isMaxLimitCount(option_type,option_id)){
			showIKnowTipsDialog("该激活列表中的标签数已达到上限，\n请新建个激活数据扫码");
			return;
		}

		labelBll.insertLabel(new SingleLabelOptionBean(label,option_type,option_id));

		// Re-queried instead of appended so the list shows the stored rows in storage order.
		labels=labelBll.queryAllLabelById(option_type,option_id);

		adapter.refreshData(labels);

		setLabelCountData();

		LogUtil.d("echo","labels："+labels.size());
	}
	/**
	 * The single tipsDialog is shared with the delete prompt and created on first use; content is
	 * set after show is called.
	 */
	private void showIKnowTipsDialog(String msg) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setWarnView("提示", msg, true,null);
	}

	/**
	 * position is already an index into labels, because onItemClickLinstener removes the header
	 * offset.
	 */
	private void showDelTipsDialog(final int position, String msg) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {

				// Reads labels at the moment of confirmation, so the index must still match the
				// list shown when the prompt opened.
				SingleLabelOptionBean singleLabelBean = labels.get(position);
				labelBll.deleteLabelByLabelId(singleLabelBean);
				labels=labelBll.queryAllLabelById(option_type,option_id);
				if(labels.size()==0){
					//将激活单更新为未提交状态
					activateBll.updateActivateNotSubmitStatusById(option_id);
				}
				adapter.refreshData(labels);

                setLabelCountData();

			}
		});

	}
	@Override
	public void start(){
		if(!checkViewAvailable())
			return;

		init();

		View view=LayoutInflater.from(context).inflate(R.layout.scanner_custom_with_picture_diaplay_layout, null);

		initCustomView(view);

		sView.setMoreOptionStr("上传");
		sView.setPageTitle("单标激活");
		adapter=new SingleLabelAdapter(labels);

		sView.addHeadView(view);

		sView.setAdapter(adapter);

		// Uses the same operation constant and record id that option_type and option_id hold.
		labels=labelBll.queryAllLabelById(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), currentActivate.getId());
		adapter.refreshData(labels);
		Product product = productBll.queryProductById(currentActivate.getProduct_id());
		// The default picture is set first so the header has an image when the product has none;
		// display also gets it for the loading and failure states.
		image_scanner_identify1.setImageBitmap(defaultBitmap);
		if(!StringUtils.isEmpty(product.getImage())) {
			bitmapService.display(image_scanner_identify1, product.getImage(), defaultBitmap, defaultBitmap);
		}
		tv_scanner_text_identify1.setText("产品名称：" + product.getName());
		// An empty production date is shown as "无".
		String product_date = StringUtils.isEmpty(currentActivate.getProduct_date()) ? "无" : currentActivate.getProduct_date();
		tv_scanner_text_identify2.setText("生产日期：" + product_date);
		setLabelCountData();
		setLabelStatusData();
	}

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // Status 0 means not submitted; any other value shows the stored error code plus the text
        // ThreadReqTools gives for it.
        if(currentActivate.getStatus()==0)
        {
            tv_scanner_text_identify4.setText("状态：未提交");
        }else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码："+currentActivate.getError_code()+"\n原因："+ThreadReqTools.getErrorMsg(currentActivate.getError_code()));
        }
    }

    private void initCustomView(View view){
		tv_scanner_text_identify1=(TextView)view.findViewById(R.id.tv_scanner_text_identify1);
		tv_scanner_text_identify2=(TextView)view.findViewById(R.id.tv_scanner_text_identify2);
		tv_scanner_text_identify3=(TextView)view.findViewById(R.id.tv_scanner_text_identify3);
		tv_scanner_text_identify4=(TextView)view.findViewById(R.id.tv_scanner_text_identify4);

		image_scanner_identify1=(ImageView)view.findViewById(R.id.image_scanner_identify1);

	}


	private void init(){
        labelBll=new SingleLabelBll(context);
        productBll=new ProductBll(context);
        activateBll=new ActivateBll(context);
        configBll=new ConfigBll(context);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.product_image_bg_default);
		// The shared instance is passed to create together with the SD-card image cache path, and
		// the returned service is the one used for display.
		bitmapService= MBitmapService.getInstance(context);
		bitmapService=MBitmapService.create(bitmapService,
				context, SDCardConfig.getImageCachePath(context));
	}


	@Override
	public boolean checkViewAvailable() {
		// Every handler branch that touches the view calls this first.
		return sView != null && context != null;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Built by a field initializer, so it exists before the constructor body runs start; the
	 * no-argument Handler binds to the looper of the constructing thread. Codes 1, 2 and 9 show
	 * fixed failures, 7 carries text in obj and a code in arg1, 11 carries the submit result, and
	 * 10 and 13 forward scanned text.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://请求超时
				if(!checkViewAvailable())
					return;
				dismissProgress();
				sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 2://请求失败
				if(!checkViewAvailable())
					return;
				dismissProgress();
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			case 7:
				if(!checkViewAvailable())
					return;
				dismissProgress();
				String errorMsg=msg.obj.toString();
				int errorCode =msg.arg1;
				// The toast shows the message followed directly by the error code.
				sView.showMsgToast(errorMsg+errorCode, Toast.LENGTH_SHORT);//仅显示提示信息
				break;
			case 9://服务器没有反馈
				if(!checkViewAvailable())
					return;
				dismissProgress();
				sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
				break;
			case 10:
				scannerSuccess(msg.obj.toString());
				break;
			case 11://提交结果返回，成功则关闭页面，否则刷新激活单状态
				if(!checkViewAvailable())
					return;
				dismissProgress();
				ProtStatusResBean resBean=(ProtStatusResBean) msg.obj;
				// Result 0 is success and closes the page.
				if(resBean.getResult()==0){
					sView.showMsgToast("上传数据成功！",Toast.LENGTH_SHORT);
					sView.finishPage();
				}else{
					// Reloads the record by id so the status line shows whatever status and error
					// code are now stored.
					currentActivate=activateBll.queryActivateBeanById(option_id);
					setLabelStatusData();
				}
				break;
			case 12:
				if(checkViewAvailable())
					sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				break;
			case 13:
				scannerSuccess(msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public void onResume() {

	}

	@Override
	public void backClick() {

	}

	@Override
	public void btnScannerClick() {
		if(!checkViewAvailable())
			return;
		sView.readQRCode();
	}

	@Override
	public void uploadClick() {
		// Config lookup is keyed by this handset mode; its stored device id is decoded below
		// before it is parsed as a long.
		ConfigBean bean = configBll.queryConfigByHandsetMode(HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE);
		if(bean==null)
		{
			sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
			return;
		}

		// The config, non-empty and network checks all come before the progress dialog, so each
		// failed check returns without leaving a dialog open.
		if(labels.size()<=0)
		{
			sView.showMsgToast("当前的激活单还没有标签，不能上传",Toast.LENGTH_SHORT);
			return;
		}

		if(!NetWorkUtils.isNetworkConnected(context))
		{
			DialogUtils.showSetNetDialog(context);
			return;
		}

		showProgressDialog( "提示", "正在提交激活信息，请稍后……");
		long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
		// Receives the current label list and record; the thread answers through mHandler, whose
		// branches close the progress dialog.
		ThreadPoolManager.getThreadPool().execute(new YthImageSubmitSingleActivateThread(mHandler, deviceId,activateBll,labelBll,currentActivate,labels));
	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			// Any exception raised while dismissing is ignored.
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}
	
	
	protected void showProgressDialog(String title,String messgae) {
		// The previous dialog is passed in and the returned one is kept so dismissProgress can
		// close it.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, messgae, context);
	}

	@Override
	public void onItemClickLinstener(int position) {

		// Position 0 is the header view added in start, so list row n maps to labels index n-1;
		// for example, tapping position 3 offers to delete labels[2], and tapping the header does
		// nothing.
		if(position>0)
        {
            showDelTipsDialog(position-1,"确认删除激活标签："+"\n"+labels.get(position-1).getLabel_id());
        }

    }

	@Override
	public void onItemLongClickListener(int position) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
