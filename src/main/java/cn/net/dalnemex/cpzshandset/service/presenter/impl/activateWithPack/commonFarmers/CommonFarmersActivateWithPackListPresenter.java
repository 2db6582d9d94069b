/*
 * Runs the production-pack list screen: the constructor calls start, which builds the Bll objects
 * and the adapter, and onResume then reloads every pack record from ActivateWithPackBll into that
 * adapter. Item clicks open the sub-label list, long clicks open a modify/delete dialog, and the
 * new button opens the config activity. Uploading keeps only records that have sub-labels and
 * submits them on a pool thread. The thread reports back through mHandler, which closes the
 * progress dialog and shows a toast or reloads the list. onResume and uploads rely on start having
 * created bll, configBll and adapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllActivateWithPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ActivatePackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：生产打包模块
 */
public class CommonFarmersActivateWithPackListPresenter extends OptionHisListStyleConstactImpl {
	/**
	 * The view and the context are both checked by checkViewAvailable before most view or Intent
	 * work.
	 */
	private final OptionHisListStyleConstact.View hisView;
	private ActivateWithPackBll bll;
	private ConfigBll configBll;
	private PackSubLabelBll labelBll;
	private PackPackageBll packageBll;
	private UploadStatusBll uploadStatusBll;
	private ProductBll productBll;
	private ActivatePackHisListAdapter adapter;
	private OperationDialog operationDialog;
	private TipsDialog tipsDialog;
	/**
	 * Each refresh replaces this list rather than changing it in place, and hands the new list to
	 * the adapter; click positions index into it.
	 */
	private List<ActivateBean> aBeans = new ArrayList<>();
	/**
	 * Passed to startAcForResult for both new and modify intents; onActivityResult only logs the
	 * codes, and the list is reloaded in onResume instead.
	 */
	private int createActivateConfigReqCode = 1001;
	private int modifyActivateConfigReqCode = 1002;
	/**
	 * Handed back into DialogUtils.showProgressDialog so a repeated upload can reuse the previous
	 * dialog instance.
	 */
	private ProgressDialog bProgressDialog = null;
	/**
	 * Selects which stored ConfigBean uploadAllHisList reads the device id from.
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
	private Context context;
	/**
	 * Sent whole as the "optionMode" extra on item click, but as getOption() to the config
	 * activity and to label-count queries.
	 */
	private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;

	public CommonFarmersActivateWithPackListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
		super(hisView, context);
		this.hisView = hisView;
		this.context = context;
		// If the view or context is null, start returns early and bll, configBll and adapter stay
		// null.
		start();
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		bll = new ActivateWithPackBll(context);
		configBll = new ConfigBll(context);
		hisView.setPageTitle("生产打包");
		hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
		// Starts with the still-empty list; the first real data arrives in onResume.
		adapter = new ActivatePackHisListAdapter(aBeans, getProductBll(), getPackageBll());
		hisView.setAdapter(adapter);
	}

	public void dismissProgress() {
		//关掉加载的progress
		if (bProgressDialog != null) {
			// Any exception while dismissing, for example once the window is gone, is swallowed so
			// handler callbacks carry on.
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	protected void showProgressDialog(String title, String content) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, content, context);
	}

	/**
	 * Each of these getters creates its Bll on first use and returns the same instance afterwards.
	 */
	private UploadStatusBll getUploadStatusBll() {
		if (uploadStatusBll == null) {
			uploadStatusBll = new UploadStatusBll(context);
		}
		return uploadStatusBll;
	}

	private PackPackageBll getPackageBll() {
		if (packageBll == null) {
			packageBll = new PackPackageBll(context);
		}
		return packageBll;
	}

	private PackSubLabelBll getSubLabelBll() {
		if (labelBll == null) {
			labelBll = new PackSubLabelBll(context);
		}
		return labelBll;
	}

	private ProductBll getProductBll() {
		if (productBll == null) {
			productBll = new ProductBll(context);
		}
		return productBll;
	}

	@Override
	public boolean checkViewAvailable() {
		return hisView != null && context != null;
	}

	@Override
	public void onItemClickListener(int position) {
		// With an empty list no position is valid; otherwise the position is assumed to be within
		// aBeans.
		if (aBeans.size() == 0) {
			return;
		}
		ActivateBean currentActivateBean = aBeans.get(position);
		//子标签
		Intent intent = new Intent(context, OptionSubListStyleActivity.class);
		intent.putExtra("optionMode", option_type);
		intent.putExtra("currentActivateBean", currentActivateBean);
		context.startActivity(intent);
	}

	@Override
	public void onItemLongClickListener(int position) {
		if (!checkViewAvailable()) {
			return;
		}
		//长按  修改或者删除
		if (aBeans.size() > 0) {
			showOptionDialog(position);
		}
	}

	private void showOptionDialog(int position) {
		// The dialog is created once and reused; setDClick below rebinds the callbacks to the
		// current position on every show.
		if (operationDialog == null) {
			operationDialog = new OperationDialog(context);
		}
		operationDialog.show();
		//有子标签时不可删除
        int itemCount = getSubLabelBll().queryLabelCountByOptionId(aBeans.get(position).getId(), option_type.getOption());
        // The delete option is offered only when no sub-label is stored for this record and
        // operation, e.g. a count of 3 hides it and 0 shows it.
        if (itemCount > 0) {
			operationDialog.setDelViewVisiable(android.view.View.GONE);
        } else {
            operationDialog.setDelViewVisiable(android.view.View.VISIBLE);
        }
        operationDialog.setDClick(position, new OperationDialog.DClick() {
			@Override
			public void modifyClick() {
				if (!checkViewAvailable()) {
					return;
				}
				//修改
				Intent intent = new Intent(context, ActivateConfigActivity.class);
				intent.putExtra("isCreate", false);
				intent.putExtra("optionMode", option_type.getOption());
				intent.putExtra("currentHisId", aBeans.get(position).getId());
				hisView.startAcForResult(createActivateConfigReqCode, intent);
			}

			@Override
			public void delClick() {
				if (!checkViewAvailable()) {
					return;
				}
				//删除
				showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
			}

			@Override
			public void searckClick() {
			}
		});
	}

	/**
	 * The tips dialog is also reused; the position captured here decides which record a later
	 * confirm deletes.
	 */
	protected void showWarnTipDialog(String content, int position) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				bll.delActivatePackById(aBeans.get(position));
				// After deleting, the whole list is queried again instead of removing one element,
				// so aBeans and the adapter match the stored data.
				aBeans = bll.queryAllActivatePackList();
				adapter.refreshActivateHisData(aBeans);
				hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void backBtnClick() {
		if (!checkViewAvailable()) {
			return;
		}
		hisView.finishPage();
	}

	@Override
	public void moreOptionClick() {
		if (!checkViewAvailable()) {
			return;
		}
		//新建激活打包
		Intent intent = new Intent(context, ActivateConfigActivity.class);
		intent.putExtra("isCreate", true);
		intent.putExtra("optionMode", option_type.getOption());
		hisView.startAcForResult(createActivateConfigReqCode, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
	}

	@Override
	public void onResume() {
		// Also called from the handler after a successful upload, so uploaded records show their
		// new state.
		aBeans = bll.queryAllActivatePackList();
		adapter.refreshActivateHisData(aBeans);
	}

	@Override
	public void uploadAllHisList() {
		if (!checkViewAvailable()) {
			return;
		}
		// Without a connection the user gets the network-settings dialog and nothing is queried.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			DialogUtils.showSetNetDialog(context);
			return;
		}
		//先判断当前设备是否配置过设备id，
		ConfigBean cBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
		// A config row is required because the device id sent with the upload is read from it.
		if (cBean == null) {
			hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		// This checks only the cached list; getValidActivate reads the records from storage again.
		if (aBeans == null || aBeans.size() == 0) {
			hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		//需要筛选所有的包含子标签的发货包数据
		List<ActivateBean> validActivate = getValidActivate();
		//必须要有包含标签的数据
		if (validActivate != null && validActivate.size() != 0) {
			showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
			// The stored device id is decrypted by ReadDeviceIDUtil and then parsed as a long.
			long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(cBean.getDeviceId()));
			// The thread receives mHandler and the shared Bll instances, and reports its outcome
			// as message codes handled below.
			ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllActivateWithPackThread(mHandler, deviceId, getPackageBll(), getSubLabelBll(), getUploadStatusBll(), validActivate));
		} else {
			//就是当前的筛选出来的发货包数据下都没有标签，不可以上传
			hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
		}
	}

	//获取所有包含子标签的发货包数据
	private List<ActivateBean> getValidActivate() {
		// Ascending time order, so records are submitted oldest first; this local list hides the
		// field of the same name, which stays unchanged.
		List<ActivateBean> aBeans = bll.queryAllActivatePackListByASC();  //时间顺序排序
		List<ActivateBean> validActivate = new ArrayList<>();
		for (ActivateBean aBean : aBeans) {
			//统计子标签数量
			int itemCount = getSubLabelBll().queryLabelCountByOptionId(aBean.getId(), option_type.getOption());
			// Records with zero sub-labels are dropped, e.g. of three records with 0, 2 and 5
			// labels, only the last two are submitted.
			if (itemCount > 0) {
				validActivate.add(aBean);
			}
		}
		return validActivate;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the presenter, so
	 * these view calls run on that thread.
	 */
	private android.os.Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only codes 1, 2, 7, 15, 36 and 37 are handled; any other code leaves the progress
			// dialog open.
			switch (msg.what) {
				case 1://请求超时
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
					break;
				case 2://请求失败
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
					// msg.obj must be set for this message; the toast shows its text followed by
					// the error code in arg1.
					String msgTips = msg.obj.toString();
					int errorCode = msg.arg1;
					hisView.showMsgToast(msgTips + errorCode, Toast.LENGTH_SHORT);
					break;
				// Unlike the other cases there is no view check here; onResume uses bll and
				// adapter directly.
				case 15://上传列表数据成功
					//刷新列表
					dismissProgress();
					onResume();
					break;
				case 37:
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
					break;
				case 36:
					if (!checkViewAvailable()) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
					break;
			}
		}
	};

}
