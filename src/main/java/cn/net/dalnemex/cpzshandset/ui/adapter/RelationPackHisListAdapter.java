/*
 * Lists activation-related packing records, one ActivateBean per row, or a single placeholder row
 * when the list is empty. Each count and type method branches on whether aBeans is empty, so the
 * list shows either the placeholder or only normal rows. Normal rows reuse convertView with a
 * ViewHolder in its tag, and every field is rewritten on each bind. isBottle, fixed at
 * construction, only changes the caption of the pack count.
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
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;

import java.util.List;

/**
 * 
 * @Description:激活的关联打包操作
 */
public class RelationPackHisListAdapter extends BaseAdapter {

	private List<ActivateBean> aBeans;
	private int NO_DATE_VIEW = 0;//无数据时的item布局类型编号
	private int NORMAL_VIEW = 1;//正常数据的item布局类型编号
	/**
	 * When true, getPackCount is captioned 盒码数量 instead of 箱码数量.
	 */
	private boolean isBottle = false;

	public RelationPackHisListAdapter(List<ActivateBean> aBeans, boolean isBottle) {
		this.aBeans = aBeans;
		this.isBottle = isBottle;
	}

	/** @Description:刷新激活操作的数据
	 * @param activateHisInfoList
	 */
	public void refreshActivateHisData(List<ActivateBean> activateHisInfoList) {
		// The caller's list becomes the adapter's data; it must not be null, since every other
		// method calls size() on it.
		this.aBeans = activateHisInfoList;
		notifyDataSetChanged();//更新Adapter
	}

	@Override
	public int getCount() {
		// An empty list still counts as one row so the placeholder is drawn.
		return aBeans.size() == 0 ? 1 : aBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// For the placeholder, the boxed position, always 0, stands in for a bean.
		return aBeans.size() == 0 ? position : aBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return aBeans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount() {
		return 2;//共2种布局
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View adapterView = null;
		final Context context = parent.getContext();
		// The placeholder is inflated anew on every call and convertView is ignored; the two view
		// types keep it out of the ViewHolder branch.
		if (getItemViewType(position) == NO_DATE_VIEW) {//没有数据时的视图
			adapterView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView) adapterView.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("目前还没有数据，快去创建吧^_^");
		} else {//有数据时的视图
			ViewHolder holder;
			if (convertView == null) {
				adapterView = LayoutInflater.from(context).inflate(
						R.layout.adapter_activate_his_list_item, parent, false);
				holder = new ViewHolder();
				holder.view_adapter_activate_his_root = adapterView.findViewById(R.id.view_adapter_activate_his_root);//根布局
				holder.tv_activate_his_serial = (TextView) adapterView.findViewById(R.id.tv_activate_his_serial);//激活操作序号
				holder.tv_activate_his_p_number = (TextView) adapterView.findViewById(R.id.tv_activate_activate_type);//生产批号
				holder.tv_activate_his_p_name = (TextView) adapterView.findViewById(R.id.tv_activate_his_p_name);//产品名称
				holder.tv_activate_his_p_date = (TextView) adapterView.findViewById(R.id.tv_activate_his_p_date);//生产日期
				holder.tv_activate_his_label_count = (TextView) adapterView
						.findViewById(R.id.tv_activate_his_label_count);//标签数
				holder.tv_activate_his_upload_status = (TextView) adapterView
						.findViewById(R.id.tv_activate_his_upload_status);//包装码数量
				adapterView.setTag(holder);//赋值ViewHolder
			} else {
				adapterView = convertView;
				holder = (ViewHolder) adapterView.getTag();//取出ViewHolder
			}
			// The serial counts down: with 3 records, position 0 shows 3 and position 2 shows 1.
			holder.tv_activate_his_serial.setText(aBeans.size() - position + "");

			final ActivateBean item = aBeans.get(position);//取出此数据

			//此处不显示激活的标签数
			holder.tv_activate_his_label_count.setVisibility(View.GONE);

			holder.tv_activate_his_p_name.setText("产品名称：" + item.getProduct_id());//产品名称
			// An empty production date, as StringUtils.isEmpty judges it, is shown as 无.
			String ds = StringUtils.isEmpty(item.getProduct_date()) ? "无" : item.getProduct_date();
			holder.tv_activate_his_p_date.setText("生产日期：" + ds);//生产日期
			holder.tv_activate_his_p_number.setText("生产批号：" + item.getProduct_batch_number());//生产批号
			// The same text view is used either way; only the caption changes.
			if (isBottle) {
				holder.tv_activate_his_upload_status.setText("盒码数量：" +item.getPackCount());//盒码数量
			}else {
				holder.tv_activate_his_upload_status.setText("箱码数量：" +item.getPackCount());//箱码数量
			}
		}
		return adapterView;
	}

	/**
	 * 
	 * @Description:激活操作记录显示的ViewHolder
	 */
	private class ViewHolder {
		private View view_adapter_activate_his_root;//根布局
		private TextView tv_activate_his_serial;//序号
		private TextView tv_activate_his_p_number;//产品批号
		private TextView tv_activate_his_p_name;//产品名称
		private TextView tv_activate_his_p_date;//生产日期
		private TextView tv_activate_his_label_count;//激活标签数量
		private TextView tv_activate_his_upload_status;//包装码数量
	}
}
