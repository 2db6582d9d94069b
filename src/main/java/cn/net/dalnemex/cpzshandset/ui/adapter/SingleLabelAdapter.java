/*
 * Lists scanned labels. Each row shows a descending serial, the label id split into four-digit
 * groups, and a background colour picked from the label's status. The list comes in through the
 * constructor or refreshData, which also redraws the attached view.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;

import java.util.List;

/**
 * 单个标签title适配器
 */
public class SingleLabelAdapter extends BaseAdapter {

	private List<SingleLabelOptionBean> labels;

	public SingleLabelAdapter(List<SingleLabelOptionBean> labels) {
		this.labels = labels;
	}

	public void refreshData(List<SingleLabelOptionBean> labels) {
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
		Context context = parent.getContext();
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
		SingleLabelOptionBean bean = labels.get(position);
		// Serials run backwards: with 3 labels, position 0 shows 3 and position 2 shows 1, so the
		// top row carries the highest number.
		holder.tv_single_label_serial.setText(labels.size() - position + "");
		// Adds two spaces after each run of four digits unless that run ends the string, so
		// "123456789012" becomes "1234  5678  9012" with no spaces trailing the last group.
		holder.tv_single_label_item_content.setText(bean.getLabel_id().replaceAll("\\d{4}(?!$)", "$0  "));
		// Each status maps to a named colour resource: 1 and 5 share the error colour, and any
		// value not listed gets white. Setting a colour in every branch stops a recycled row from
		// keeping its previous one.
		if (bean.getLabelStatus() == 2) {
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_label_invalid_color));
		} else if (bean.getLabelStatus() == 3) {
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_label_no_activate_color));
		} else if (bean.getLabelStatus() == 1) {
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
		} else if (bean.getLabelStatus() == 4) {
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_label_not_package_color));
		} else if (bean.getLabelStatus() == 5) {
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
		} else {
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	private class ViewHolder {
		private View lin_single_label_root;
		private TextView tv_single_label_serial;
		private TextView tv_single_label_item_content;
	}
}
