/*
 * Lists dealer out-stock records, each showing the dealer name, whether labels were added singly
 * or in batch, the stored label count against the planned number, and the submit status. Counts
 * and dealer names are read through the three Bll objects on every getView call. An empty list
 * still yields one row of a separate view type, a hint built from option_type's name; getCount,
 * getItem and getItemViewType all switch on the same empty check.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.List;

/**
 * DealerOutHisListAdapter Description:
 * 经销商出库记录列表。主要显示：经销商 + 相关的标签数量及提交状态
 */
public class DealerOutHisListAdapter extends BaseAdapter
{
	private class ViewHolder
	{
		private TextView tv_sale_area;

		private TextView tv_sale_his_describe;

		private TextView tv_sale_his_count;

		private TextView tv_sale_his_serial;

		private TextView tv_sale_his_status;

		private View lin_sale_adapter_item_root;
	}

	// 没有数据
	private int NO_DATE_VIEW = 0;

	/**
	 * View types must lie in 0 to getViewTypeCount() - 1, which is why the two types are 0 and 1
	 * and the count is 2.
	 */
	private int NORMAL_VIEW = 1;

	/**
	 * @Fields labelBll : 单项操作标签
	 */
	private SingleLabelBll labelBll;

	/**
	 * @Fields batchLabelBll : 批量操作二维码
	 */
	private BatchLabelBll batchLabelBll;

	/**
	 * @Fields beans : 数据来源
	 */
	private List<SaleBean> beans;

	/**
	 * @Fields dealerBll : 经销商表的相关操作
	 */
	private SheepDealerBll dealerBll;

	/**
	 * @Fields option_type : 没有数据显示提示使用
	 */
	private HandsetOperation option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT;

	/**
	 * <p>
	 * 功能描述:构造函数.
	 * </p>
	 * 
	 * @param beans
	 * @param labelBll
	 * @param batchLabelBll
	 * @param dealerBll
	 */
	public DealerOutHisListAdapter(List<SaleBean> beans, SingleLabelBll labelBll, BatchLabelBll batchLabelBll,
			SheepDealerBll dealerBll)
	{
		this.beans = beans;
		this.labelBll = labelBll;
		this.dealerBll = dealerBll;
		this.batchLabelBll = batchLabelBll;
	}

	public void refreshData(List<SaleBean> beans)
	{
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// An empty list reports one row so the no-data hint can be drawn.
		return beans.size() == 0 ? 1 : beans.size();
	}

	@Override
	public Object getItem(int position)
	{
		// For the hint row the position itself is returned, as there is no bean to give.
		return beans.size() == 0 ? position : beans.get(position);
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
			// The hint row is inflated anew on every call instead of being reused.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
			String msg = "还没有" + option_type.getOptionName() + "数据，快去创建吧^_^";
			tv.setText(msg);
		}
		else
		{

			if (convertView == null)
			{

				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sale_his_list_item, parent, false);
				holder = new ViewHolder();

				holder.lin_sale_adapter_item_root = convertView.findViewById(R.id.lin_sale_adapter_item_root);
				holder.tv_sale_his_serial = (TextView) convertView.findViewById(R.id.tv_sale_his_serial);
				holder.tv_sale_his_describe = (TextView) convertView.findViewById(R.id.tv_sale_his_describe);
				holder.tv_sale_his_count = (TextView) convertView.findViewById(R.id.tv_sale_his_count);
				holder.tv_sale_his_status = (TextView) convertView.findViewById(R.id.tv_sale_his_status);
				holder.tv_sale_area = (TextView) convertView.findViewById(R.id.tv_sale_area);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Serial counts down from the list size while the bean is read at the same position,
			// so with 5 records row 0 is labelled 5 and shows beans.get(0).
			holder.tv_sale_his_serial.setText(beans.size() - position + "");
			SaleBean bean = beans.get(position);

			// The dealer line is filled only when a dealerBll was passed; a dealer that isn't
			// found shows 无.
			if (dealerBll != null)
			{
				DealerBean dealer = dealerBll.queryDealerById(bean.getDealer_id());
				String dealerName = dealer == null ? "无" : dealer.getName();
				holder.tv_sale_area.setText("经  销  商：" + dealerName);
			}

			// Mode 0 counts labels through labelBll and mode 1 counts batches through
			// batchLabelBll, both keyed by option_type's operation and the record id; other modes
			// leave these two fields as they were.
			if (bean.getOption_mode() == 0)
			{
				holder.tv_sale_his_count.setText("出库方式：单标出库");
				int count = labelBll.queryLabelCountById(option_type.getOption(), bean.getId());
				holder.tv_sale_his_describe.setText("标签数量：" + count + " / " + bean.getPlan_num());

			}
			else if (bean.getOption_mode() == 1)
			{
				holder.tv_sale_his_count.setText("出库方式：批量出库");

				int count = batchLabelBll.queryBatchCountById(option_type.getOption(), bean.getId());
				holder.tv_sale_his_describe.setText("标签数量：" + count + " / " + bean.getPlan_num());

			}

			// Status 0 means not yet submitted; any other status is shown as a failure with its
			// error code and the reason text ThreadReqTools returns for it.
			if (bean.getStatus() == 0)
			{
				holder.lin_sale_adapter_item_root.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.tv_sale_his_status.setText("提交状态：未提交");
			}
			else
			{
				holder.lin_sale_adapter_item_root.setBackgroundColor(context.getResources().getColor(
						R.color.adapter_item_error_color));
				holder.tv_sale_his_status.setText("提交状态：提交失败(错误码：" + bean.getError_code() + ")\n原        因："
						+ ThreadReqTools.getErrorMsg(bean.getError_code()));
			}

		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position)
	{
		return (this.beans.size() == 0) ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
}
