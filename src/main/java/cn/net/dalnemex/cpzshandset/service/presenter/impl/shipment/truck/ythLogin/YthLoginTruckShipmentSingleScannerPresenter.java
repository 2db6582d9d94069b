/*
 * Runs the single-label scanning screen for one truck shipment. The constructor loads the shipment
 * by transId, and start builds a header view, the label list and the bag and weight totals. Scan
 * results arrive as messages on mHandler and go to scannerSuccess. That method accepts only
 * 16-digit numeric codes not already stored and adds them while the shipment has fewer than 2000
 * labels. Each insert or delete re-queries the labels and recomputes the totals.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin;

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
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentSingleScannerConstact;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.TrayPresentAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YthLoginTruckShipmentSingleScannerPresenter implements
		ShipmentSingleScannerConstact.Presenter {

	private final ShipmentSingleScannerConstact.View sView;
	private Context context;
	private TruckInvoiceBean truckInvoice;
	private TruckInvoiceBll truckBll;
	private TrayPresentAdapter adapter;
	private CityBll cityBll;
	private TipsDialog tipsDialog;
	private ProgressDialog bProgressDialog = null;
	private int bagPerTray = 40;// 默认一托40包
	/**
	 * Tons per bag used for the estimated total weight.
	 */
	private float weightPerBag = 0.04f;
	/**
	 * Formats the weight with two decimals, e.g. 25 bags × 0.04 gives "1.00".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private List<InvoiceBean> invoices = new ArrayList<InvoiceBean>();
	private InvoiceBll invoiceBll;

	public YthLoginTruckShipmentSingleScannerPresenter(
			ShipmentSingleScannerConstact.View sView, Context context,
			Intent intent) {
		this.sView = sView;
		this.context = context;
		// Must run before the query below, because truckBll is only created in init.
		init();
		// A missing extra yields id 0. start reads truckInvoice without a null check, so the id
		// must match a stored shipment.
		int transId = intent.getIntExtra("transId", 0);
		truckInvoice = truckBll.queryTruckInvoiceById(transId);
		start();
	}

	private void init() {
		invoiceBll = new InvoiceBll(context);
		truckBll = new TruckInvoiceBll(context);
		cityBll = new CityBll(context);
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		initHeadView();
		sView.setPageTitle("汽车发运");
		invoices = invoiceBll.queryTruckInvoices(truckInvoice);
		adapter = new TrayPresentAdapter(context, invoices, truckInvoice.getId(),
				2);
		sView.setAdapter(adapter);
		refreshBagCount();
	}

	private void initHeadView() {
		// The header is added to the list, which shifts item positions by one;
		// onItemClickLinstener compensates by subtracting 1.
		View view = LayoutInflater.from(context).inflate(
				R.layout.scanner_custom_diaplay_layout, null);
		sView.addHeadView(view);
		TextView identifyTxt = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify1);
		identifyTxt.setText("车  牌  号：" + truckInvoice.getTruckno());
		TextView identifyTxt2 = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify2);
		identifyTxt2.setText("发运班组：" + truckInvoice.getGruopInfo());
		TextView identifyTxt3 = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify3);
		City city = cityBll.queryCityByCode(truckInvoice
				.getTerminalStationCode());
		// If no city matches the terminal station code, the address prefix is left empty and only
		// the detail address is shown.
		String cityAddress = city != null ? SaleAddressUtil
				.getAddressStrByCity(city) : "";
		identifyTxt3.setText("收货地址：" + cityAddress + "  "
				+ truckInvoice.getDetailAddress());
		TextView identifyTxt4 = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify4);
		identifyTxt4.setText("收货单位：" + truckInvoice.getConsignee());

		// The more-options button is only made visible for option_mode 1; for other modes its
		// visibility is left as the view set it.
		if (truckInvoice.getOption_mode() == 1) {
			sView.setMoreOptionBtnVisibility(View.VISIBLE);
		}

	}

	/**
	 * 扫描成功的回调
	 * 
	 * @param value
	 */
	public void scannerSuccess(String value) {
		if (!checkViewAvailable()) {
			return;
		}
		// Extracts the label code from the raw scan. The vibration below fires before any check,
		// so every scan gets feedback, including rejected ones.
		String jdcodeToBarcode = LabelHelper.getLabelSplits(value);

		sView.vibrate(100);

		if (StringUtils.isEmpty(jdcodeToBarcode)) {
			sView.showMsgToast("扫描结果为空", Toast.LENGTH_SHORT);
			return;
		}

		/** 识别条形码成功，同时判断条形码是否存在于标签库 */
		if (StringUtils.isNumber(jdcodeToBarcode)
				&& jdcodeToBarcode.length() == 16) {

			// hasExistLabel receives only the code and not the shipment.
			if (invoiceBll.hasExistLabel(jdcodeToBarcode)) {
				// 当前列表已存在时
				sView.showMsgToast("标签库中已存在该标签", Toast.LENGTH_SHORT);
				return;
			}

			/** 标签再次判断标签库中是否存在 */
			if (!invoiceBll.hasExistLabel(jdcodeToBarcode)) {
				// 不存在时应该添加进去
				if (invoiceBll.queryTruckLabelCount(truckInvoice) >= 2000) {
					sView.showMsgToast(
							"同一个运单中标签数不能超过两千，请创建新订单扫码^_^",
							Toast.LENGTH_SHORT);
					return;
				}
				// Reached only when the shipment has fewer than 2000 labels: at 1999 the 2000th
				// label is accepted, at 2000 the scan is refused. The barcode is passed empty, so
				// package_id stays unset.
				InvoiceBean inv = createInvoice(jdcodeToBarcode, "");
				invoiceBll.insertInvoice(inv);
				// Reloads the list first so the adapter reflects the insert, then recounts the
				// totals from the database.
				refreshAdapter();
				refreshBagCount();
			} else {
				// 已存在标签列表中时
				sView.showMsgToast("标签库中已存在该标签:" + jdcodeToBarcode,
						Toast.LENGTH_SHORT);
			}
			return;
		}
		// Reached when the extracted code is not numeric or not exactly 16 characters long.
		sView.showMsgToast("扫描标签不合法", Toast.LENGTH_SHORT);

	}

	/**
	 * 刷新包页面的显示的数据(总包数，总吨数)
	 */
	private void refreshBagCount() {
		if (!checkViewAvailable()) {
			return;
		}
		// The count comes from the database, not the list; for example, 125 bags × 0.04 gives a
		// total weight of "5.00".
		int bagCount = invoiceBll.queryTruckLabelCount(truckInvoice);
		String totalWeight = decimalFormat.format(bagCount * weightPerBag);
		if (checkViewAvailable()) {
			sView.setPackageCount("预计总包数：" + bagCount + "袋");
			sView.setWeightCount("预计总吨数：" + totalWeight + "吨");
		}
	}

	/**
	 * 添加包信息后，更新适配器中的包信息
	 */
	private void refreshAdapter() {

		// Replaces the invoices field itself, so indices used later by the delete dialog match
		// what the adapter shows.
		invoices = invoiceBll.queryTruckInvoices(truckInvoice);
		if (checkViewAvailable() && adapter != null) {
			adapter.refreshData(invoices);
		}
	}

	/**
	 * 创建包实体信息
	 * 
	 * @param jdCode
	 * @param barCode
	 * @return
	 */
	private InvoiceBean createInvoice(String jdCode, String barCode) {
		InvoiceBean packageBean = new InvoiceBean();
		packageBean.setLabelid(jdCode);
		if (!StringUtils.isEmpty(barCode)) {
			packageBean.setPackage_id(barCode);
		}
		packageBean.setTransid(truckInvoice.getId());
		packageBean.setTransmode(2);
		packageBean.setElemtype(2);
		return packageBean;
	}

	public void dismissProgress() {
		if (null != bProgressDialog) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	protected void showProgressDialog(String title, String msg) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, msg, context);
	}

	@Override
	public boolean checkViewAvailable() {
		return (sView == null || context == null) ? false : true;
	}

	@Override
	public void backClick() {
		
	}

	@Override
	public void btnScannerClick() {
		if (!checkViewAvailable()) {
			return;
		}
		sView.readQRCode();
	}

	@Override
	public void onItemClickLinstener(int postion) {
		if (!checkViewAvailable()) {
			return;
		}
		/** 点击删除码包数据 */
		if (postion > 0) {
			// Position 0 is the header, so a tap at position n refers to invoices index n-1; the
			// ternary gives n-1 in every case, e.g. a tap at 3 names index 2.
			showTipsDialog(
					"确定删除标签：\n" + invoices.get(postion - 1 == 0 ? 0 : postion - 1).getLabelid(), postion-1,
					false);
		}
	}

	public void showTipsDialog(String tipsContent, final int position,
			boolean notClearCache) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		// The dialog is reused, but its callback is set again with the new position each time it
		// opens.
		tipsDialog.setTipsView(null, tipsContent, position, notClearCache,
				new TipsDialog.DSure() {
					@Override
					public void sureClick() {
						LogUtil.d("echo", "点击了删除界面的确认按钮：" + tipsContent + "   position:" + position);
						if (!checkViewAvailable()) {
							return;
						}
						// Looks up the entry in invoices as it stands at confirmation time, then
						// re-queries the list and totals.
						invoiceBll.deleteInvoiceById(invoices.get(position));
						refreshAdapter();
						refreshBagCount();
					}
				});
	}

	@Override
	public void onItemLongClickListener(int postion) {
		
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 10 and 13 both carry the scanned text in obj; 12 means the scan was cancelled.
			// Any other code is ignored.
			switch (msg.what) {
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
		};
	};

	@Override
	public Handler getHandler() {
		// Exposes mHandler so that holders of the presenter can post scan messages to it.
		return mHandler;
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void moreOptionClick() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
