/*
 * Lists the sub labels of a packed box, one row per PackSubLabelInfoBean. Rows are numbered in
 * reverse, and each shows its sub label string split into four-digit groups. Unlike the history
 * adapters there is no placeholder, so an empty list gives no rows.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;

import java.util.List;

/**
 * 用于适配打包盒子之子标
 * 
 */
public class PackBoxSubLabelAdapter extends BaseAdapter {
	private List<PackSubLabelInfoBean> labels;

	public PackBoxSubLabelAdapter(List<PackSubLabelInfoBean> labels) {
		this.labels = labels;
	}

	public void refreshData(List<PackSubLabelInfoBean> labels) {
		this.labels = labels;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no placeholder row, zero labels give zero rows; a null list throws on size().
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled, and the ViewHolder tag set on inflation spares later findViewById
		// calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_single_label_item, parent, false);
			holder = new ViewHolder();
			holder.lin_single_label_root = convertView
					.findViewById(R.id.lin_single_label_root);
			holder.tv_single_label_serial = (TextView) convertView
					.findViewById(R.id.tv_single_label_serial);
			holder.tv_single_label_item_content = (TextView) convertView
					.findViewById(R.id.tv_single_label_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PackSubLabelInfoBean label = labels.get(position);

		// Numbering runs backwards: with 3 labels the first row shows 3 and the last shows 1.
		holder.tv_single_label_serial.setText((labels.size() - position) + "");
		// The string must not be null, since replaceAll is called on it. For example 1234567890
		// becomes 1234  5678  90: two spaces follow each four-digit group, and no spaces are added
		// when a group ends the string.
		String show_str = label.getSub_label_str();
		/**正则表达式，每4位数字后加空格，末尾不加**/
		holder.tv_single_label_item_content.setText(show_str.replaceAll(
				"\\d{4}(?!$)", "$0  "));

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_single_label_serial;
		private TextView tv_single_label_item_content;
		private View lin_single_label_root;
	}
}
