/*
 * Runs the history list screen for activation records that are queried with mode 30. Records come
 * from KIAActivateDal into the shared aBeans list, which the adapter shows. That list is reloaded
 * on resume, after a delete and after an upload finishes. Tapping an item opens the single or
 * batch label scanner according to the record's option mode, a long tap offers deletion behind a
 * confirm dialog, and the more-option button starts ActivateConfigActivity to create a record.
 * Uploading keeps only records that have labels, hands them to KIASubmitAllActivateThread on the
 * shared thread pool, and handles its reports in mHandler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIAActivateDal;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.kia.KIASubmitAllActivateThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.KIAActivateHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class KIADanActivateListPresenter extends OptionHisListStyleConstactImpl {
	private final OptionHisListStyleConstact.View hisView;
	private Context context;
	private KIAActivateDal bll;
	private UploadStatusBll uploadStatusBll;
	private BatchLabelBll batchLabelBll;
	private SingleLabelBll singleLabelBll;
	private ConfigBll configBll;

	/**
	 * Shared record list. It is replaced wholesale by every reload and indexed by positions coming
	 * from the view, so each replacement is pushed to the adapter right away to keep the positions
	 * in line.
	 */
	private List<ActivateBean> aBeans = new ArrayList<ActivateBean>();
	private KIAActivateHisListAdapter adapter;
	private TipsDialog tipsDialog;
	private OperationDialog operationDialog;
	/**
	 * Request code sent with the create intent in moreOptionClick; onActivityResult only logs
	 * whatever comes back.
	 */
	private int createActivateConfigReqCode = 1001;
	private int modifyActivateConfigReqCode = 1002;

	/**
	 * Holds the current dialog so showProgressDialog can hand it back to DialogUtils and
	 * dismissProgress can close it; it stays null until the first upload.
	 */
	private ProgressDialog bProgressDialog = null;
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE;
	private HandsetOperation option_type = HandsetOperation.OPERATION_DAN_ACTIVATE_CONSTANT;

	/**
	 * The constructor calls start at once, so the view must already accept a title, text and an
	 * adapter when the presenter is built.
	 */
	public KIADanActivateListPresenter(Context context,
                                        final OptionHisListStyleConstact.View hisView) {
		super(hisView, context);
		this.hisView = hisView;
		this.context = context;
		start();
	}

	@Override
	public void start() {
		// Every later method that uses bll, configBll or adapter relies on this setup having run.
		if (!(checkViewAvailable())) {
			return;
		}
		this.bll = new KIAActivateDal(context);
		this.configBll = new ConfigBll(context);
		hisView.setPageTitle(context.getResources().getString(
				R.string.activate_history_list_title_str_dan));
		hisView.setMoreOptionText(context.getResources().getString(
				R.string.new_create_str));
		// Building the adapter through the getters also creates singleLabelBll and batchLabelBll,
		// which getValidActivate later reads straight from the fields.
		adapter = new KIAActivateHisListAdapter(aBeans, getSingelLabelBll(), getBatchLabelBll(), option_type);
		hisView.setAdapter(adapter);
	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				// Any exception thrown while dismissing is swallowed, so message handling carries
				// on.
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	protected void showProgressDialog(String title, String message) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
				message, context);
	}

	/**
	 * Each of these getters creates its BLL on first use and returns the same instance afterwards.
	 */
	private UploadStatusBll getUploadStatusBll() {
		if (uploadStatusBll == null) {
			uploadStatusBll = new UploadStatusBll(context);
		}
		return uploadStatusBll;
	}
	private BatchLabelBll getBatchLabelBll() {
		if (batchLabelBll == null) {
			batchLabelBll = new BatchLabelBll(context);
		}
		return batchLabelBll;
	}
	private SingleLabelBll getSingelLabelBll() {
		if (singleLabelBll == null) {
			singleLabelBll = new SingleLabelBll(context);
		}
		return singleLabelBll;
	}

	@Override
	public boolean checkViewAvailable() {
		return ((hisView != null) && (context != null));
	}

	@Override
	public void onItemClickListener(int postion) {
		if (aBeans.size() == 0) {
			return;
		}
		ActivateBean ab = aBeans.get(postion);
		// Mode 30 records open the single-label scanner and every other mode, such as 31, opens
		// the batch scanner. Both screens receive option_type and the record itself as extras.
		if(ab.getOption_mode() == 30) {
			Intent intent = new Intent(context,
					SingleLabelScannerActivity.class);
			intent.putExtra("optionMode", option_type);
			intent.putExtra("currentActivateBean", ab);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context,
					BatchLabelScannerActivity.class);
			intent.putExtra("optionMode", option_type);
			intent.putExtra("currentActivateBean", ab);
			context.startActivity(intent);
		}
	}

	@Override
	public void onItemLongClickListener(int postion) {
		if (!(checkViewAvailable())) {
			return;
		}
		if (aBeans.size() > 0) {
			showOptionDialog(postion);
		}
	}

	private void showOptionDialog(final int position) {
		if (operationDialog == null) {
			operationDialog = new OperationDialog(context);
		}
		operationDialog.show();
		// Both branches hide the search and modify views, so only the delete
		// callback does any work.
		if (aBeans.get(position).getOption_mode() == 0) {
			operationDialog.setSearchViewVisiable(View.GONE);
			operationDialog.setModifyViewVisiable(View.GONE);
		} else {
			operationDialog.setSearchViewVisiable(View.GONE);
			operationDialog.setModifyViewVisiable(View.GONE);
		}
		// The position is captured here so that a delete acts on the record that was long-pressed.
		operationDialog.setDClick(position, new OperationDialog.DClick() {
			@Override
			public void delClick() {
				if (!(checkViewAvailable())) {
					return;
				}
				showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
			}

			@Override
			public void searckClick() {

			}

			@Override
			public void modifyClick() {

			}
		});
	}

	protected void showWarnTipDialog(String warnTitle, final int currentPosition) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("警告", warnTitle, currentPosition, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				// After deleting the record at currentPosition, the list is reloaded from the
				// database rather than edited in place, so the list and the adapter match what is
				// stored.
				bll.delActivateById(aBeans.get(currentPosition));
				aBeans = bll.queryAllActivateList(30);
				adapter.refreshActivateHisData(aBeans);
				hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void backBtnClick() {
		if (!(checkViewAvailable())) {
			return;
		}
		hisView.finishPage();
	}

	@Override
	public void moreOptionClick() {
		if (!(checkViewAvailable())) {
			return;
		}
		Intent intent = new Intent(context, ActivateConfigActivity.class);
		intent.putExtra("isCreate", true);
		// Passes isCreate true and option mode 30, the same mode the list queries with, so the new
		// record shows up when onResume reloads.
		intent.putExtra("optionMode", 30);
		hisView.startAcForResult(createActivateConfigReqCode, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("echo", "onActivityResult requestCode:" + requestCode
				+ "  resultCode:" + resultCode);
	}

	@Override
	public void onResume() {
		// Reloads every time the screen resumes, so records created on other screens appear.
		aBeans = bll.queryAllActivateList(30);
		adapter.refreshActivateHisData(aBeans);
	}

	@Override
	public Handler getHandler() {
		// Returns null here; upload results reach mHandler because it is handed to the submit
		// thread directly.
		return null;
	}

	@Override
	public void uploadAllHisList() {
		if (!checkViewAvailable()) {
			return;
		}
        if (!NetWorkUtils.isNetworkConnected(context)) {
			DialogUtils.showSetNetDialog(context);
            return;
        }
		// The handset config supplies the device id for the upload, so a missing config stops the
		// upload before any work is done.
		ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if(configBean == null) {
			hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		if(aBeans == null || aBeans.size() == 0) {
			hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		// Filters by label count. Example: three records with modes 30 (2 labels), 31 (0 batches)
		// and 30 (0 labels) give a one-item upload list; if every count were zero, the no-labels
		// toast would show instead.
		List<ActivateBean> uploadList = getValidActivate();
		if(uploadList == null || uploadList.size() == 0) {
			hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
			return;
		}
		showProgressDialog("提示", "正在提交激活信息，请稍后……");
		// The stored device id is decoded with readScanDecrypt and must parse as a long.
		long handSetID = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
		// The thread runs away from the UI thread and reports through message codes to mHandler,
		// which closes the progress dialog.
		ThreadPoolManager.getThreadPool().execute(
				new KIASubmitAllActivateThread(mHandler, handSetID, bll, getSingelLabelBll(), getBatchLabelBll(), getUploadStatusBll(), uploadList));
	}

	/**
	 * Queries mode-30 records in ascending order and keeps each one with at least one label. Mode
	 * 30 counts single labels and mode 31 counts batches, both under option_type's option code;
	 * records of any other mode are dropped.
	 */
	private List<ActivateBean> getValidActivate() {
		List<ActivateBean> validList = new ArrayList<ActivateBean>();
		List<ActivateBean> list = bll
				.queryAllActivateListByASC(30);
		for (ActivateBean activateBean : list) {
			if(activateBean.getOption_mode() == 30) {
				long count = singleLabelBll.queryLabelCountById(option_type.getOption(), activateBean.getId());
				if(count > 0) {
					validList.add(activateBean);
				}
			} else if(activateBean.getOption_mode() == 31) {
				long count = batchLabelBll.queryBatchCountById(option_type.getOption(), activateBean.getId());
				if(count > 0) {
					validList.add(activateBean);
				}
			}

		}
		return validList;
	}
	/**
	 * Created during field initialisation, so this no-argument Handler binds to the Looper of the
	 * thread that builds the presenter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://超时
					if (!(checkViewAvailable())) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
					break;
				case 2:
					if (!(checkViewAvailable())) {
						return;
					}
					dismissProgress();
					hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
					break;
				case 7:
					if (!(checkViewAvailable())) {
						return;
					}
					dismissProgress();
					// Code 7 expects error text in obj and a number in arg1 and shows them joined,
					// so text "fail" with arg1 500 shows "fail500".
					String errorMsg = msg.obj.toString();
					int errorCode = msg.arg1;
					hisView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
					break;
				case 15:
					// Completion skips the view check, closes the dialog and reuses onResume to
					// reload the list.
					dismissProgress();
					onResume();
					hisView.showMsgToast("上传完成！", Toast.LENGTH_SHORT);
					break;
			}
		}

	};
}
