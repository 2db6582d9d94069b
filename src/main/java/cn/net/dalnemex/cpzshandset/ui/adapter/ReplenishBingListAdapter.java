/*
 * Lists replenishment records, one ReplenishBingBean per row, in the sale history row layout, or
 * one placeholder row when the list is empty. Each count and type method branches on whether beans
 * is empty, so the rows are either the placeholder alone or all normal. Normal rows reuse
 * convertView through a ViewHolder. The no-data tip takes its wording from the name of the
 * replenish operation constant.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ReplenishBingBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;

import java.util.List;

public class ReplenishBingListAdapter extends BaseAdapter {

	private List<ReplenishBingBean> beans;//需要显示的补袋信息数据
	private int NO_DATE_VIEW = 0;//无数据时的item布局类型编号
	private int NORMAL_VIEW = 1;//正常数据的item布局类型编号

	public ReplenishBingListAdapter(List<ReplenishBingBean> beans) {
		this.beans = beans;
	}

	/**
	 * @Title:refreshData
	 * @Description:刷新数据
	 * @param replenishs
	 */
	public void refreshData(List<ReplenishBingBean> replenishs) {
		// Replaces the list reference; the new list must not be null, since every other method
		// calls size() on it.
		this.beans = replenishs;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row for the placeholder.
		return beans.size() == 0 ? 1 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.size() == 0 ? position : beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return beans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount() {
		return 2;//共2种布局
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View adapterView = null;
		final Context context = parent.getContext();
		if (getItemViewType(position) == NO_DATE_VIEW) {//没有数据时的视图
			adapterView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView) adapterView.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("还没有" + HandsetOperation.OPERATION_REPLENISH_BING_CONSTANT.getOptionName()
					+ "数据，快去创建吧^_^");
		} else {//有数据时的视图
			ViewHolder holder;
			if (convertView == null) {
				adapterView = LayoutInflater.from(context).inflate(R.layout.adapter_sale_his_list_item, parent, false);
				holder = new ViewHolder();
				holder.lin_sale_adapter_item_root = adapterView.findViewById(R.id.lin_sale_adapter_item_root);//根布局
				holder.tv_sale_his_serial = (TextView) adapterView.findViewById(R.id.tv_sale_his_serial);//操作序号
				holder.tv_sale_his_describe = (TextView) adapterView.findViewById(R.id.tv_sale_his_describe);//原有袋数
				holder.tv_sale_his_count = (TextView) adapterView.findViewById(R.id.tv_sale_his_count);//可补袋数
				holder.tv_sale_his_status = (TextView) adapterView.findViewById(R.id.tv_sale_his_status);//已扫袋数
				holder.tv_sale_area = (TextView) adapterView.findViewById(R.id.tv_sale_area);//原托袋码
				adapterView.setTag(holder);//赋值ViewHolder
			} else {
				adapterView = convertView;
				holder = (ViewHolder) adapterView.getTag();//取出ViewHolder
			}

			// The serial counts down: with 4 records, position 0 shows 4 and position 3 shows 1.
			holder.tv_sale_his_serial.setText(beans.size() - position + "");//设置序号
			final ReplenishBingBean bean = beans.get(position);//取出数据值
			String oldPackLabelBean = bean.getPackageLabel();//原托袋码
			// Two spaces follow each four-digit group that does not end the code, so 12345678
			// becomes 1234  5678; getPackageLabel must not return null here.
			holder.tv_sale_area.setText("原托袋码：" + oldPackLabelBean.replaceAll("\\d{4}(?!$)", "$0  "));
			holder.tv_sale_his_describe.setText("原有袋数：" + bean.getOriginalCount() + " 袋");//原有袋数
			holder.tv_sale_his_count.setText("可补袋数：" + bean.getCanReplenishCount() + " 袋");//可补袋数
			// The colour is set on every bind, so a reused row always carries it.
			holder.tv_sale_his_status.setTextColor(context.getResources().getColor(R.color.lv_spinner_selected));
			// This count comes from the position, not from the bean: the first row reads 1 袋 and
			// the third 3 袋.
			holder.tv_sale_his_status.setText("已扫袋数：" + (position + 1) + " 袋");//已扫袋数
		}
		return adapterView;
	}

	/**
	 * 
	 * @Description:补袋记录显示的ViewHolder
	 */
	private class ViewHolder {
		private View lin_sale_adapter_item_root;//根布局
		private TextView tv_sale_his_serial;//操作序号
		private TextView tv_sale_area;//原托袋码
		private TextView tv_sale_his_describe;//原有袋数
		private TextView tv_sale_his_count;//可补袋数
		private TextView tv_sale_his_status;//已扫袋数
	}

}
