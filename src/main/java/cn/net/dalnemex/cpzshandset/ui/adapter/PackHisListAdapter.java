/*
 * Binds PackBean records to pack-history rows, with one placeholder row carrying a hint when the
 * list is empty. The empty check in getCount, getItem and getItemViewType decides whether getView
 * inflates the placeholder or binds a recycled row layout. Each row shows a reverse serial, the
 * description and the count, and sets its background from the submit status. The package-label
 * line and the status line are hidden on every bind.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;

/**
 * 打包历史记录列表
 * 
 */
public class PackHisListAdapter extends BaseAdapter {
	private int NO_DATE_VIEW = 0;
	private int NORMAL_VIEW = 1;
	private List<PackBean> packs;
	private int option_type = HandsetOperation.OPERATION_PACK_CONSTANT.getOption();

	public PackHisListAdapter(List<PackBean> packs) {
		this.packs = packs;
	}

	/**
	 * Keeps the new list reference without copying it and redraws; the list must not be null.
	 */
	public void refreshData(List<PackBean> packs) {
		this.packs = packs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One placeholder row stands in for an empty list: 0 packs give 1 row, 4 packs give 4.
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
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		// The placeholder layout is inflated anew on each call; convertView is not reused for it.
		if (getItemViewType(position) == NO_DATE_VIEW) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView) convertView
					.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("还没有打包数据，快去创建吧^_^");
		} else {
			ViewHolder holder = null;
			// New rows save a ViewHolder as their tag and recycled rows read it back, so the child
			// lookups run only on inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_pack_his_list_item, parent, false);
				holder = new ViewHolder();
				holder.lin_pack_adapter_item_root = convertView
						.findViewById(R.id.lin_pack_adapter_item_root);
				holder.tv_pack_his_serial = (TextView) convertView
						.findViewById(R.id.tv_pack_his_serial);
				holder.tv_pack_his_package_label = (TextView) convertView
						.findViewById(R.id.tv_pack_his_package_label);
				holder.tv_pack_his_describe = (TextView) convertView
						.findViewById(R.id.tv_pack_his_describe);
				holder.tv_pack_his_count = (TextView) convertView
						.findViewById(R.id.tv_pack_his_count);
				holder.tv_pack_his_status = (TextView) convertView
						.findViewById(R.id.tv_pack_his_status);
				holder.lin_pack_package_label = convertView
						.findViewById(R.id.lin_pack_package_label);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reverse serial: with 4 packs, position 0 shows 4 and position 3 shows 1.
			holder.tv_pack_his_serial.setText((packs.size() - position) + "");
			PackBean pack = packs.get(position);
			// Hidden on every bind, so no row, new or recycled, shows the package-label line.
			holder.lin_pack_package_label.setVisibility(View.GONE);

			// A description that StringUtils.isEmpty reports as empty is shown as 无.
			String describe_info = StringUtils.isEmpty(pack.getDescribe()) ? "无"
					: pack.getDescribe();
			holder.tv_pack_his_describe.setText("描    述：" + describe_info);
			// A stored count of 0 is shown as 2000; any other value, such as 350, is shown
			// unchanged.
			int count = pack.getCount() == 0 ? 2000
					: pack.getCount();
			holder.tv_pack_his_count.setText("数    量：" + count);

			// Status 0 gives a white background and the not-submitted text. Any other status gets
			// the error colour and a message with the error code and ThreadReqTools.getErrorMsg's
			// text for it. Both branches set the colour, so recycled rows are always reset.
			if (pack.getStatus() == 0) {
				holder.tv_pack_his_status.setText("状    态：未提交");
				holder.lin_pack_adapter_item_root.setBackgroundColor(context
						.getResources().getColor(R.color.white));
			} else {
				holder.tv_pack_his_status.setText("状    态：提交失败"
						+ "(错误码：" + pack.getError_code() + ")"
						+ "\n原因：" + ThreadReqTools.getErrorMsg(pack.getError_code()));
				holder.lin_pack_adapter_item_root.setBackgroundColor(context
						.getResources().getColor(
								R.color.adapter_item_error_color));
			}
			// The status text is filled above but the view is hidden on every bind, leaving only
			// the background colour to mark the status.
			holder.tv_pack_his_status.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row layout is inflated.
	 */
	private class ViewHolder {
		TextView tv_pack_his_serial;
		TextView tv_pack_his_package_label;
		TextView tv_pack_his_describe;
		TextView tv_pack_his_count;
		TextView tv_pack_his_status;
		View lin_pack_adapter_item_root;
		View lin_pack_package_label;
	}

}
