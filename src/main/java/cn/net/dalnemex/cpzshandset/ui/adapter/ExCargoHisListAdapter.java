/*
 * Lists exchange-cargo records, each showing source and target dealer, the planned exchange count,
 * the number of labels actually stored for the record, and its submit status. Rows reuse the
 * activation history layout, so the holder's field names follow that layout rather than what each
 * field shows. Each getView call queries the dealer table twice and one label table once. An empty
 * list is shown as one hint row of its own view type, with getCount, getItem and getItemViewType
 * all keyed on the same empty check.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.List;

/**
 * ExCargoHisListAdapter Description:调货记录列表
 */
public class ExCargoHisListAdapter extends BaseAdapter
{

	/**
	 * tv_activate_his_p_name holds the source dealer, tv_activate_his_p_date the target dealer,
	 * and tv_activate_his_p_number, bound to tv_activate_activate_type, the planned count.
	 */
	private class ViewHolder
	{
		private View view_adapter_activate_his_root;

		private TextView tv_activate_his_upload_status;

		private TextView tv_activate_his_serial;

		private TextView tv_activate_his_p_name;

		private TextView tv_activate_his_p_number;

		private TextView tv_activate_his_p_date;

		private TextView tv_activate_his_label_count;
	}

	private SheepDealerBll dealerBll;

	/**
	 * @Fields aBeans : 数据来源
	 */
	private List<ExchangeCargoBean> aBeans;

	/**
	 * @Fields singleLabelBll : 标签中间表
	 */
	private SingleLabelBll singleLabelBll;

	/**
	 * @Fields batchLabelBll : 批次和标签中间表
	 */
	private BatchLabelBll batchLabelBll;

	// 没有数据
	private int NO_DATE_VIEW = 0;

	/**
	 * The two view types must stay within 0 to getViewTypeCount() - 1, hence 0 and 1 with a count
	 * of 2.
	 */
	private int NORMAL_VIEW = 1;

	/**
	 * <p>
	 * 功能描述:调货构造函数.
	 * </p>
	 * 
	 * @param aBeans
	 * @param dealerBll
	 * @param singleLabelBll
	 * @param batchLabelBll
	 */
	public ExCargoHisListAdapter(List<ExchangeCargoBean> aBeans, SheepDealerBll dealerBll,
			SingleLabelBll singleLabelBll, BatchLabelBll batchLabelBll)
	{
		this.aBeans = aBeans;
		this.dealerBll = dealerBll;
		this.singleLabelBll = singleLabelBll;
		this.batchLabelBll = batchLabelBll;
	}

	/**
	 * <p>
	 * 功能描述:刷新数据.
	 * </p>
	 * 
	 * @param aBeans
	 */
	public void refreshExCargoHisData(List<ExchangeCargoBean> aBeans)
	{
		// Replaces the list reference and redraws; an empty list switches the adapter to its
		// single hint row.
		this.aBeans = aBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Reports one row for an empty list so the hint can show.
		return aBeans.size() == 0 ? 1 : aBeans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return aBeans.size() == 0 ? position : aBeans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		Context context = parent.getContext();
		if (getItemViewType(position) == NO_DATE_VIEW)
		{

			// The hint row is inflated anew on every call, with fixed text.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
			tv.setText("还没有调货数据，快去创建吧^_^");
		}
		else
		{

			if (null == convertView)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activate_his_list_item, parent,
						false);
				holder = new ViewHolder();
				holder.view_adapter_activate_his_root = convertView.findViewById(R.id.view_adapter_activate_his_root);
				holder.tv_activate_his_serial = (TextView) convertView.findViewById(R.id.tv_activate_his_serial);
				holder.tv_activate_his_p_number = (TextView) convertView.findViewById(R.id.tv_activate_activate_type);
				holder.tv_activate_his_p_name = (TextView) convertView.findViewById(R.id.tv_activate_his_p_name);
				holder.tv_activate_his_p_date = (TextView) convertView.findViewById(R.id.tv_activate_his_p_date);
				holder.tv_activate_his_label_count = (TextView) convertView
						.findViewById(R.id.tv_activate_his_label_count);

				holder.tv_activate_his_upload_status = (TextView) convertView
						.findViewById(R.id.tv_activate_his_upload_status);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Serial counts down while the bean index counts up: with 4 records, row 0 is labelled
			// 4 and shows aBeans.get(0).
			holder.tv_activate_his_serial.setText((aBeans.size() - position) + "");
			ExchangeCargoBean eBean = aBeans.get(position);
			int count = 0;

			// Status 0 shows as not submitted on white; any other status as a failure with its
			// code and the reason ThreadReqTools gives.
			if (eBean.getStatus() == 0)
			{
				holder.view_adapter_activate_his_root.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
				holder.tv_activate_his_upload_status.setText("状态：未提交");
			}
			else
			{
				holder.view_adapter_activate_his_root.setBackgroundColor(context.getResources().getColor(
						R.color.adapter_item_error_color));
				holder.tv_activate_his_upload_status.setText("状态：提交失败(错误码：" + eBean.getError_code() + ")"
						+ "\n原因：" + ThreadReqTools.getErrorMsg(eBean.getError_code()));
			}
			// getName is read straight off each lookup, so both dealer ids must be found by
			// queryDealerById for the row to draw.
			DealerBean fromDealer = dealerBll.queryDealerById(eBean.getFrom_dealer_id());
			holder.tv_activate_his_p_name.setText("调货来源：" + fromDealer.getName());
			DealerBean toDealer = dealerBll.queryDealerById(eBean.getTo_dealer_id());
			holder.tv_activate_his_p_date.setText("调到商家：" + toDealer.getName());
			// Mode 0 counts single labels; every other mode counts through the batch table, both
			// keyed by the exchange-cargo operation and the record id.
			if (eBean.getOption_mode() == 0)
			{
				count = singleLabelBll.queryLabelCountById(HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT
						.getOption(), eBean.getId());
			}
			else
			{
				count = batchLabelBll.queryBatchCountById(HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT.getOption(),
						eBean.getId());
			}
			// The planned count from the bean sits beside the count just queried from the label
			// tables.
			holder.tv_activate_his_p_number.setText("调货数量：" + eBean.getExchange_count());
			holder.tv_activate_his_label_count.setText("实际数量：" + count);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position)
	{
		return (this.aBeans.size() == 0) ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
}
