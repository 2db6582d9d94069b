/*
 * Lists shipment products, one row per product. Each row shows the product name, the expected
 * piece count, a scanned-label count fetched from InvoiceBll, and a submit status with a matching
 * background colour. An empty list is shown as one placeholder row; getCount, getItem and
 * getItemViewType all check for the empty list, so the count and the view type agree. refreshData
 * swaps the list and notifies the view, and the InvoiceBll given to the constructor is queried
 * again on every bind.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ShipmentProductBean;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;

public class ShipmentProductListAdapter extends BaseAdapter {

	private List<ShipmentProductBean> aBeans;
	private InvoiceBll invoiceBll;

	public ShipmentProductListAdapter(List<ShipmentProductBean> aBeans, InvoiceBll invoiceBll) {
		this.aBeans = aBeans;
		this.invoiceBll = invoiceBll;
	}

	public void refreshData(List<ShipmentProductBean> aBeans) {
		this.aBeans = aBeans;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so the ListView has the placeholder message to
		// draw.
		if (aBeans.size() == 0) {
			return 1;
		}
		return aBeans.size();
	}

	@Override
	public Object getItem(int position) {
		if (this.aBeans.size() == 0) {
			// With no data the placeholder row has no bean, so its position is returned as a boxed
			// Integer instead.
			return position;
		}
		return aBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int NO_DATE_VIEW = 0;
	private int NORMAL_VIEW = 1;

	@Override
	public int getItemViewType(int position) {

		if (aBeans.size() == 0) {
			return NO_DATE_VIEW;
		}
		return NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount() {
		// The two types, NO_DATE_VIEW and NORMAL_VIEW, make the ListView recycle a row only into a
		// row of the same kind, so the holder cast below gets a view that carries a ViewHolder
		// tag.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		if (getItemViewType(position) == NO_DATE_VIEW) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
			TextView view = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
			view.setText("该司机名下暂时没有该仓库的未发货产品信息^_^");

		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_train_invoice_item, parent, false);
				holder = new ViewHolder();
				holder.tv_invoice_serial = (TextView) convertView.findViewById(R.id.tv_invoice_serial);
				holder.tv_invoice_list_invoiceno = (TextView) convertView.findViewById(R.id.tv_invoice_list_invoiceno);
				holder.tv_invoice_list_time = (TextView) convertView.findViewById(R.id.tv_invoice_list_time);
				holder.tv_invoice_list_status = (TextView) convertView.findViewById(R.id.tv_invoice_list_status);
				holder.tv_invoice_list_trainno = (TextView) convertView.findViewById(R.id.tv_invoice_list_trainno);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_invoice_serial.setText((position + 1) + "");
			ShipmentProductBean bean = aBeans.get(position);

			holder.tv_invoice_list_invoiceno.setText("产品名称：" + bean.getHuowu_name());
			holder.tv_invoice_list_trainno.setText("预计件数：" + bean.getItem_num());
			// Runs a query on every bind, including when a row scrolls back into view. The
			// arguments are the bean's driver id, its own id and the constant 4.
			int pc = invoiceBll.queryLabelCountByShipmentProductId(bean.getDriver_id(), bean.getId(),4);
			holder.tv_invoice_list_time.setText("扫码总数：" + pc);

			// Every branch sets a background, so a recycled row never keeps its previous colour.
			// Status 0 shows "not submitted" on white and 2 shows "shipped" on the success colour.
			// Any other value, say 1, shows the error code and, on a second line, the message from
			// ThreadReqTools, over the error colour.
			if (bean.getNative_status() == 0) {
				holder.tv_invoice_list_status.setText("提交状态：未提交");
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else if (bean.getNative_status() == 2) {
				holder.tv_invoice_list_status.setText("提交状态：已发货");
				convertView.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_submit_success_color));
			} else {
				holder.tv_invoice_list_status.setText("提交状态：提交失败（错误码：" + bean.getError_code() + "）"+"\n原        因："+ ThreadReqTools.getErrorMsg(bean.getError_code()));
				convertView.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_invoice_serial;
		private TextView tv_invoice_list_invoiceno;
		private TextView tv_invoice_list_trainno;
		private TextView tv_invoice_list_time;
		private TextView tv_invoice_list_status;
	}

}
