/*
 * Uses the same row layout as SingleLabelAdapter but is backed by plain label strings, with no
 * status colouring. Each row shows a descending serial and the string split into four-digit
 * groups. The list is replaced through refreshData, which redraws the view.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;

import java.util.List;

/**
 * 单个标签title适配器
 */
public class SingleLabelStrAdapter extends BaseAdapter {

	private List<String> labels;

	public SingleLabelStrAdapter(List<String> labels) {
		this.labels = labels;
	}

	public void refreshData(List<String> labels) {
		this.labels = labels;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_single_label_item, parent, false);
			holder = new ViewHolder();
			holder.lin_single_label_root = convertView.findViewById(R.id.lin_single_label_root);
			holder.tv_single_label_serial = (TextView) convertView.findViewById(R.id.tv_single_label_serial);
			holder.tv_single_label_item_content = (TextView) convertView.findViewById(R.id.tv_single_label_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bean = labels.get(position);
		// Counts down from the list size, so with 5 strings the rows read 5, 4, 3, 2, 1.
		holder.tv_single_label_serial.setText(labels.size() - position + "");
		// Two spaces follow every four-digit run that is not at the end, so "12345678" becomes
		// "1234  5678".
		holder.tv_single_label_item_content.setText(bean.replaceAll("\\d{4}(?!$)", "$0  "));

		return convertView;
	}

	private class ViewHolder {
		private View lin_single_label_root;
		private TextView tv_single_label_serial;
		private TextView tv_single_label_item_content;
	}
}
