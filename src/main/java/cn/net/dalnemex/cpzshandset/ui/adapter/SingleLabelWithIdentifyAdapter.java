/*
 * Lists labels with a descending serial, the id grouped in fours, and an icon chosen from the
 * label mode. Data comes from the constructor and can be swapped with refreshData, which redraws
 * the list.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;

import java.util.List;

/**
 * 单个标签title适配器
 */
public class SingleLabelWithIdentifyAdapter extends BaseAdapter {

	private List<SingleLabelOptionBean> labels;

	public SingleLabelWithIdentifyAdapter(List<SingleLabelOptionBean> labels) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_item, parent, false);
			holder = new ViewHolder();
			holder.tv_lv_serial = (TextView) convertView.findViewById(R.id.tv_lv_serial);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_lvtext_content);
			holder.image_lv_label_identification = (ImageView) convertView.findViewById(R.id.image_lv_label_identification);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SingleLabelOptionBean bean = labels.get(position);
		// With 4 labels, position 0 shows 4 and position 3 shows 1.
		holder.tv_lv_serial.setText(labels.size() - position + "");
		// Inserts two spaces after each four-digit group except one ending the id, so "12345678"
		// becomes "1234  5678".
		holder.tv_content.setText(bean.getLabel_id().replaceAll("\\d{4}(?!$)", "$0  "));

		// Mode 0 gets the liquor_tray_icon drawable and every other mode gets liquor_label_icon.
		// Both branches set an image, so a recycled row never shows the old icon.
		if (bean.getLabel_mode() == 0) {
			holder.image_lv_label_identification.setImageResource(R.drawable.liquor_tray_icon);
		} else {
			holder.image_lv_label_identification.setImageResource(R.drawable.liquor_label_icon);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_lv_serial;
		TextView tv_content;
		ImageView image_lv_label_identification;
	}
}
