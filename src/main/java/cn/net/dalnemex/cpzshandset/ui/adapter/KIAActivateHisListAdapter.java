/*
 * Binds a list of ActivateBean records to activation-history rows, and shows a single placeholder
 * row with a hint when the list is empty. getCount, getItem and getItemViewType each test the list
 * size, so an empty list becomes one row of the no-data type, and getView picks its layout from
 * that type. Each real row gets a reverse serial number, a background and text set from its upload
 * status, and a label count fetched through SingleLabelBll or BatchLabelBll. The query is chosen
 * from the record's type and option mode. refreshActivateHisData swaps in a new list and asks the
 * list view to redraw.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;

public class KIAActivateHisListAdapter extends BaseAdapter {
	/**
	 * View-type ids returned by getItemViewType; ListView needs them to lie between 0 and
	 * getViewTypeCount() minus 1, which 0 and 1 do.
	 */
	private int NO_DATE_VIEW = 0;
	private int NORMAL_VIEW = 1;
	private List<ActivateBean> aBeans;
	private SingleLabelBll singleLabelBll;
	private BatchLabelBll batchLabelBll;
	/**
	 * Its getOption() value filters the label-count queries for type-0 records; every other type
	 * is counted under the pack-activation operation instead.
	 */
	private HandsetOperation option_type;

	public KIAActivateHisListAdapter(List<ActivateBean> aBeans,
			SingleLabelBll labelBll, BatchLabelBll batchLabelBll,
			HandsetOperation option_type) {
		this.aBeans = aBeans;
		this.singleLabelBll = labelBll;
		this.batchLabelBll = batchLabelBll;
		this.option_type = option_type;
	}

	/**
	 * Keeps the given list reference rather than a copy; the list must not be null, because every
	 * count method calls size() on it.
	 */
	public void refreshActivateHisData(List<ActivateBean> aBeans) {
		this.aBeans = aBeans;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder can appear: 0 records give 1 row,
		// 3 records give 3.
		return aBeans.size() == 0 ? 1 : aBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// With no beans there is nothing to return, so the position itself stands in as the item.
		return aBeans.size() == 0 ? position : aBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		// The placeholder is inflated fresh on every call and never reuses convertView.
		if (getItemViewType(position) == this.NO_DATE_VIEW) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView) convertView
					.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("还没有激活数据，快去创建吧^_^");
		} else {
			ViewHolder holder = null;
			// A new row layout stores a ViewHolder as its tag, and a recycled one reads it back,
			// so findViewById runs only when a row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_activate_his_list_item, parent, false);
				holder = new ViewHolder();
				holder.view_adapter_activate_his_root = convertView
						.findViewById(R.id.view_adapter_activate_his_root);
				holder.tv_activate_his_serial = (TextView) convertView
						.findViewById(R.id.tv_activate_his_serial);
				holder.tv_activate_his_p_number = (TextView) convertView
						.findViewById(R.id.tv_activate_activate_type);
				holder.tv_activate_his_p_name = (TextView) convertView
						.findViewById(R.id.tv_activate_his_p_name);
				holder.tv_activate_his_p_date = (TextView) convertView
						.findViewById(R.id.tv_activate_his_p_date);
				holder.tv_activate_his_label_count = (TextView) convertView
						.findViewById(R.id.tv_activate_his_label_count);
				holder.tv_activate_his_upload_status = (TextView) convertView
						.findViewById(R.id.tv_activate_his_upload_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Serials count down: with 5 records, position 0 shows 5 and position 4 shows 1.
			holder.tv_activate_his_serial.setText((aBeans.size() - position)
					+ "");

			ActivateBean activateBean = aBeans.get(position);
			// Both branches set the background and the status text, so a recycled row never keeps
			// the colour or message of the record it showed before.
			if (activateBean.getStatus() == 0) {
				holder.view_adapter_activate_his_root.setBackgroundColor(context
						.getResources().getColor(R.color.white));
				holder.tv_activate_his_upload_status.setText("状态：未提交");
			} else {
				holder.view_adapter_activate_his_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
				String status_str = "";
				// Type-1 records get a fixed pointer to the sub page. Other records show the error
				// code and the text ThreadReqTools.getErrorMsg returns for it.
				if(activateBean.getType() == 1){
					status_str = "状态：提交失败，请点击进入子页面查看原因";
				}else{
				     status_str = "状态：提交失败"
							    + "(错误码："
							+ activateBean.getError_code()
									+ ")\n原因："
										+ ThreadReqTools.getErrorMsg(activateBean
												.getError_code());
					 }
				holder.tv_activate_his_upload_status
						.setText(status_str);
			}

			holder.tv_activate_his_p_name.setText("配 件 号："
					+ activateBean.getProduct_id());

			//计算数量
			int labelCount = 0;
			// Type-0 records are counted by option mode, each filtered by option_type. Mode 31
			// uses the batch count, while 30 and every other mode use the single-label count.
			// These queries run on every bind of the row.
			if(activateBean.getType() == 0){
				if(activateBean.getOption_mode() == 30){
					holder.tv_activate_his_p_number.setText("激活方式：单标激活");
					labelCount = singleLabelBll.queryLabelCountById(option_type.getOption(), activateBean.getId());
				}else if(activateBean.getOption_mode() == 31){
					holder.tv_activate_his_p_number.setText("激活方式：批量激活");
					labelCount = batchLabelBll.queryBatchCountById(option_type.getOption(), activateBean.getId());
				}else{
					holder.tv_activate_his_p_number.setText("激活方式：套标激活");
					labelCount = singleLabelBll.queryLabelCountById(option_type.getOption(), activateBean.getId());
				}
			}else{
				//获取打包激活的数量
				labelCount = singleLabelBll.queryLabelCountById(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption(), activateBean.getId());
			}
			
			// For type-1 rows the mode slot shows the production batch number, or 无 when
			// StringUtils.isEmpty reports it empty. Further down, the computed labelCount is
			// replaced by the bean's pack count.
			if(activateBean.getType() == 1){
				String pch = StringUtils.isEmpty(activateBean.getProduct_batch_number())?"无":activateBean.getProduct_batch_number();
				holder.tv_activate_his_p_number.setText("生产批号："+pch);
			}
			holder.tv_activate_his_label_count.setText("数量："+labelCount);
			if(activateBean.getType() == 1){
				holder.tv_activate_his_label_count.setText("打包数量：" + activateBean.getPackCount());
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return aBeans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	/**
	 * Caches the row's child views; it is filled once, when the row layout is inflated.
	 */
	private class ViewHolder {
		private TextView tv_activate_his_serial;
		private TextView tv_activate_his_p_number;
		private TextView tv_activate_his_p_name;
		private TextView tv_activate_his_p_date;
		private TextView tv_activate_his_label_count;
		private TextView tv_activate_his_upload_status;
		private View view_adapter_activate_his_root;
	}
}
