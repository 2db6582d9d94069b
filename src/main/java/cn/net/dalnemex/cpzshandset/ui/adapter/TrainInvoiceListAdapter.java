/*
 * Lists train invoice records and shows a single placeholder row when there are none. getCount,
 * getItem and getItemViewType all branch on whether aBeans is empty, so the placeholder gets its
 * own view type and is never handed a recycled record row. getView inflates the placeholder on
 * every call, while record rows build a ViewHolder once and reuse it through the view tag. Each
 * record row shows a countdown serial, order number, carriage number, creation time and submission
 * status.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;

/**
 * 描述：委托信列表适配器类
 *
 */
public class TrainInvoiceListAdapter extends BaseAdapter{
	//空视图状态
	private int NO_DATE_VIEW = 0;
	//常规视图状态
	private int NORMAL_VIEW = 1;

	private List<TrainInvoiceBean> aBeans;
	
	//构造函数
	public TrainInvoiceListAdapter(List<TrainInvoiceBean> data) {
		this.aBeans = data;
	}
	/**
	 * 方法描述：刷新数据
	 * @param data
	 */
	public void refreshData(List<TrainInvoiceBean> data) {
		this.aBeans = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still yields one row for the placeholder: 0 records give 1 row, while 3
		// records give 3 rows.
		return aBeans.size() == 0 ? 1 : aBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// For the placeholder row there is no record, so the position itself is returned.
		return aBeans.size() == 0 ? position : aBeans.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return aBeans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}
	
	/**
	 * 描述：ViewHolder内部类
	 *
	 */
	private class ViewHolder {
		//委托信序列号
		private TextView tv_invoice_serial;
		//委托信单号
		private TextView tv_invoice_list_invoiceno;
		//委托信创建时间
		private TextView tv_invoice_list_time;
		//委托信提交状态
		private TextView tv_invoice_list_status;
		//委托信车皮号
		private TextView tv_invoice_list_trainno;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns, 0 and 1, since the list view
		// keeps separate recycle pools per type.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		if(getItemViewType(position) == NO_DATE_VIEW) { //无数据列表项状态
			// The placeholder is inflated fresh each time and any convertView passed in is
			// ignored.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView)convertView.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("还没有数据，快去创建吧^_^");
		} else { //正常列表项状态
			ViewHolder viewHolder = null;
			//当View为空时创建
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_train_invoice_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_invoice_serial = (TextView) convertView.findViewById(R.id.tv_invoice_serial);
				viewHolder.tv_invoice_list_invoiceno = (TextView) convertView.findViewById(R.id.tv_invoice_list_invoiceno);
				viewHolder.tv_invoice_list_time = (TextView) convertView.findViewById(R.id.tv_invoice_list_time);
				viewHolder.tv_invoice_list_status = (TextView) convertView.findViewById(R.id.tv_invoice_list_status);
				viewHolder.tv_invoice_list_trainno = (TextView) convertView.findViewById(R.id.tv_invoice_list_trainno);
				// The holder is stored as the tag so recycled rows skip the findViewById lookups.
				convertView.setTag(viewHolder);
			} else { //利用历史缓存对象
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The serial counts down from the list size: with 3 records, positions 0, 1 and 2 show
			// 3, 2 and 1.
			viewHolder.tv_invoice_serial.setText(""+(aBeans.size()-position)); //委托信序列号
			TrainInvoiceBean bean = aBeans.get(position);
			viewHolder.tv_invoice_list_invoiceno.setText("订  单  号："+bean.getOrderno()); // 委托信单号
			viewHolder.tv_invoice_list_trainno.setText("车  皮  号："+bean.getCarriageno()); // 委托信车皮号
			viewHolder.tv_invoice_list_time.setText("创建时间："+bean.getTimestamp()); // 委托信创建时间
			// Status 0 means not submitted; any other value is shown as a failed submission with
			// its error code and the message ThreadReqTools.getErrorMsg returns for that code.
			if(bean.getStatus() == 0) {
				viewHolder.tv_invoice_list_status.setText("提交状态：未提交"); // 委托信提交状态
			} else {
				//错误码转换为错误原因
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("提交状态：提交失败（错误码：").append(bean.getError_code()).append("）\n");
				sBuffer.append("原        因：").append(ThreadReqTools.getErrorMsg(bean.getError_code()));
				viewHolder.tv_invoice_list_status.setText(sBuffer.toString()); // 委托信提交状态
			}
		}
		return convertView;
	}
}
