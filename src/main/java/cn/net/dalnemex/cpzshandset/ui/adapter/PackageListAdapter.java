/*
 * Feeds a ListView with packing records, one row per PackPackageInfoBean, or a single placeholder
 * row when the list is empty. getCount, getItem and getItemViewType all branch on whether packs is
 * empty, so the list holds either the one no-data row or only normal rows. getView inflates the
 * placeholder fresh on each call, while normal rows reuse convertView with a ViewHolder kept in
 * its tag. refreshData swaps in a new list and notifies the ListView, which then calls these
 * methods again.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;

public class PackageListAdapter extends BaseAdapter {

	/**
	 * Must not be null, since every count and bind method calls size() on it.
	 */
	private List<PackPackageInfoBean> packs;//需要显示的打包信息数据
	private int NO_DATE_VIEW = 0;//无数据时的item布局类型编号
	private int NORMAL_VIEW = 1;//正常数据的item布局类型编号

	/**
	 * Shown after the slash in every row's count and the same for all rows; only the constructor
	 * sets it.
	 */
	private int packTotalCount = 0;//包数

	public PackageListAdapter(List<PackPackageInfoBean> packs, int packTotalCount) {
		this.packs = packs;
		this.packTotalCount = packTotalCount;

	}

	/**
	 * @Title:refreshData
	 * @Description:刷新数据
	 * @param packs
	 */
	public void refreshData(List<PackPackageInfoBean> packs) {
		this.packs = packs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder can be drawn.
		return packs.size() == 0 ? 1 : packs.size();
	}

	@Override
	public Object getItem(int position) {
		return packs.size() == 0 ? position : packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return packs.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount() {
		// With two types the ListView only hands back a convertView of the same kind, so a
		// placeholder view never reaches the ViewHolder cast.
		return 2;//共2种布局
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View adapterView = null;
		final Context context = parent.getContext();
		if (getItemViewType(position) == NO_DATE_VIEW) {//没有数据时的视图
			adapterView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView) adapterView.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("还没有打包数据，快去创建吧^_^");
		} else {//有数据时的视图
			ViewHolder holder;
			if (convertView == null) {
				adapterView = LayoutInflater.from(context).inflate(
						R.layout.adapter_pack_his_list_item, parent, false);
				holder = new ViewHolder();
				holder.lin_pack_adapter_item_root = adapterView.findViewById(R.id.lin_pack_adapter_item_root);//根布局
				holder.tv_pack_his_serial =  (TextView) adapterView.findViewById(R.id.tv_pack_his_serial);//打包操作序号
				holder.tv_pack_his_package_label = (TextView) adapterView.findViewById(R.id.tv_pack_his_package_label);//箱码
				holder.tv_pack_his_describe = (TextView) adapterView.findViewById(R.id.tv_pack_his_describe);//描述
				holder.tv_pack_his_count = (TextView) adapterView.findViewById(R.id.tv_pack_his_count);//数量
				holder.tv_pack_his_status = (TextView) adapterView.findViewById(R.id.tv_pack_his_status);//提交状态
				adapterView.setTag(holder);//赋值ViewHolder
			} else {
				adapterView = convertView;
				holder = (ViewHolder) adapterView.getTag();//取出ViewHolder
			}
			// Rows are numbered in reverse: with 5 records, position 0 shows 5 and position 4
			// shows 1.
			holder.tv_pack_his_serial.setText(packs.size()-position+"");

			PackPackageInfoBean pack = packs.get(position);//取出此数据
			String str_package_label = String.valueOf(pack.getPackage_label_id());
			// Two spaces follow each group of four digits that does not end the string:
			// 123456789012 becomes 1234  5678  9012, and 1234567890 becomes 1234  5678  90.
			holder.tv_pack_his_package_label.setText(str_package_label.replaceAll("\\d{4}(?!$)", "$0  "));
			//此处没有描述设置为不显示
			holder.tv_pack_his_describe.setVisibility(View.GONE);
			holder.tv_pack_his_count.setText("数    量：" + pack.getCount() + " / " + packTotalCount);
			// Both branches set the background, so a recycled row never keeps the other colour;
			// any status other than 0 is shown as a failure with its error code and message.
			if (pack.getStatus() == 0) {//未提交
				holder.tv_pack_his_status.setText("状    态：未提交");
				holder.lin_pack_adapter_item_root.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {//提交失败
				holder.tv_pack_his_status.setText("状    态：提交失败(错误码：" + pack.getError_code() + ")"
						+ "\n原因："
						+ ThreadReqTools.getErrorMsg(pack.getError_code()));//状态
				holder.lin_pack_adapter_item_root.setBackgroundColor(context.getResources().getColor(
						R.color.adapter_item_error_color));
			}

		}
		return adapterView;
	}

	private class ViewHolder {
		View lin_pack_adapter_item_root;
		TextView tv_pack_his_serial;
		TextView tv_pack_his_package_label;
		TextView tv_pack_his_describe;
		TextView tv_pack_his_count;
		TextView tv_pack_his_status;
	}

}
