/*
 * Presents the gift-box pack-relation history list. It fills a list of sample ActivateBean
 * records, shows them through RelationPackHisListAdapter, and sends a tap to the sub-list screen.
 * A long press opens an operation dialog. Its modify action opens the config screen for that
 * record, and its delete action, after a warning, removes the record from the local list. Handler
 * messages close the progress dialog and toast the outcome, and code 15 reloads the list. Every
 * launched screen receives the operation type fixed in the constructor.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.giftBox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.RelationPackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class JinLineGiftBoxListPresenter extends OptionHisListStyleConstactImpl {


	private ProgressDialog bProgressDialog = null;

	private RelationPackHisListAdapter adapter;

	private OperationDialog operationDialog;

	private TipsDialog tipsDialog;

	private List<ActivateBean> aBeans = new ArrayList<ActivateBean>();

	//默认手持机版本
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;
	private final OptionHisListStyleConstact.View hisView;
	private Context context;

	/**
	 * Passed as the enum itself to the sub-list screen, but as its getOption() value to the config
	 * screen.
	 */
	private HandsetOperation option_type;

	private int createActivateConfigReqCode = 1001;
	
	/**
	 * hisView and context are assigned before start(), which needs both and returns early if
	 * either is null.
	 */
	public JinLineGiftBoxListPresenter(Context context1, OptionHisListStyleConstact.View hisView1){
		super(hisView1, context1);
		option_type = HandsetOperation.OPERATION_PACK_GIFTBOX_BOX_CONSTANT;
		this.hisView = hisView1;
		context = context1;
		start();
	}

	String pName[]= new String[]{
			"示例甲酒黑款  样品酒 42.8度500ml",
			"示例牌 42度示例甲酒125ml",
			"示例牌 样品酒 35度 5L桶装 ",
			"示例甲酒金款 样品酒 42度500ml",
			"示例牌 示例乙酒 50度 5L 桶装",
			"示例牌 35度样品酒520ml",
			"示例甲酒金款 样品酒 42度500ml",
			"示例牌 35度示例丙酒228ml",
			"示例牌 38度示例丁酒500ml",
			"示例牌 35度示例丙酒500ml",
	};
	
	/**
	 * The loop bound of 10 matches the length of pName. packCount is 16 times i, so i = 3 gives
	 * 48, and product_id holds the product name text.
	 */
	private void addTestData(){
		for(int i = 0 ; i < 10;i++){
			ActivateBean package_code = new ActivateBean();
			package_code.setProduct_date("2017-10-1"+i+" 14:13:5"+i);
			package_code.setProduct_id(pName[i]);
			package_code.setProduct_batch_number("20171017A");
			package_code.setPackCount(i*15+i);
			aBeans.add(package_code);
		}
	}
	
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
				case 1:
					if(!checkViewAvailable())return;
					dismissProgress();
					hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
					break;
					
				case 2:
					if(!checkViewAvailable())return;
					dismissProgress();
					hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
					break;
				// Code 15 skips the view check and relies on the adapter that start() built.
				case 15:
					 dismissProgress();
					 onResume();
					 break;
				case 36:
					if(!checkViewAvailable())return;
					dismissProgress();
					hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);
					break;
				case 37:
					if(!checkViewAvailable())return;
					dismissProgress();
					hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);
					break;
				case 7:
					if(!checkViewAvailable())return;
					dismissProgress();
					// The toast joins the text in msg.obj with the number in arg1.
					hisView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
					break;

			}
		}
	};

	@Override
	public void start() {
		if(!checkViewAvailable())return;
		
		hisView.setPageTitle("盒箱关联");
		
		hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
		// The adapter is built before addTestData() fills aBeans; the filled list is passed to it
		// by the refresh in onResume().
		adapter = new RelationPackHisListAdapter(aBeans,false);
		hisView.setAdapter(adapter);
		addTestData();
	}
	
	public void dismissProgress(){
		if(bProgressDialog!=null){
			try{
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 显示进度框
	 */
	protected void showProgressDialog(String title,String msg){
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
	}

	
	@Override
	public boolean checkViewAvailable() {
		return hisView!=null && context!=null;
	}

	@Override
	public void onItemClickListener(int pos) {
		// Guards only against an empty list. A pos past the end still throws, and context must be
		// non-null to start the activity.
		if(aBeans.size() == 0)return;
		ActivateBean aBean = aBeans.get(pos);
		Intent intent = new Intent(context,OptionSubListStyleActivity.class);
		intent.putExtra("optionMode", option_type);
		intent.putExtra("currentActivateBean", aBean);
		context.startActivity(intent);
	}
	
	@Override
	public void onItemLongClickListener(int pos) {
		if(!checkViewAvailable())return;
		if(aBeans.size() > 0){
			showOptionDialog(pos);
		}
	}
	
	private void showOptionDialog(final int position){
		// The dialog is created once and reused. setDClick is called after each show, so its
		// callbacks use the position from the latest long press.
		if(operationDialog == null){
			operationDialog = new OperationDialog(context);
		}
		operationDialog.show();
		operationDialog.setDClick(position,new OperationDialog.DClick() {
			
			@Override
			public void modifyClick() {//修改
				if(!checkViewAvailable())return;
				Intent intent = new Intent(context,ActivateConfigActivity.class);
				intent.putExtra("isCreate", false);
				intent.putExtra("optionMode", option_type.getOption());
				// Sends the id of the record at the captured position, not the record itself.
				intent.putExtra("currentHisId", aBeans.get(position).getId());
				context.startActivity(intent);
			}
			
			@Override
			public void delClick() {//删除
				if(!checkViewAvailable())return;
				showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
			}

			@Override
			public void searckClick() {
			}
		});
	}
	
	protected void showWarnTipDialog(String errorMsg,final int pos) {
		// The dialog is created once and reused. Confirming removes only the local entry at pos
		// and refreshes the adapter; nothing is sent elsewhere.
		if(tipsDialog == null){
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("警告", errorMsg,pos,false, new TipsDialog.DSure() {
			
			@Override
			public void sureClick() {
				aBeans.remove(pos);
				adapter.refreshActivateHisData(aBeans);
				hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void backBtnClick() {
		if(!checkViewAvailable())return;
		hisView.finishPage();
	}

	@Override
	public void moreOptionClick() {
		if(!checkViewAvailable())return;
		Intent intent = new Intent(context,ActivateConfigActivity.class);
		intent.putExtra("isCreate", true);
		intent.putExtra("optionMode", option_type.getOption());
		// Uses request code 1001. onActivityResult only logs, so the list is not updated from the
		// result.
		hisView.startAcForResult(createActivateConfigReqCode,intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("echo","onActivityResult requestCode:" + requestCode+"  resultCode:" + resultCode);
	}

	@Override
	public void onResume() {
		// Requires that start() already created the adapter.
		adapter.refreshActivateHisData(aBeans);
	}

	@Override
	public void uploadAllHisList() {
		if(!checkViewAvailable())return;
		// Without a network connection it shows the network-settings dialog and returns.
		if(!NetWorkUtils.isNetworkConnected(context)){//判断网络连接
			DialogUtils.showSetNetDialog(context);
			return;
		}
	}
}
