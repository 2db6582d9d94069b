/*
 * Lists the sub labels of a pack, one row per PackSubLabelInfoBean. Each row shows a reverse
 * serial and the label id split into four-digit groups, and its background colour comes from the
 * label's status. There is no placeholder row, so an empty list shows nothing. refreshData swaps
 * the list and redraws.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;

import java.util.List;

public class PackSubLabelAdapter extends BaseAdapter {
	private List<PackSubLabelInfoBean> labels;

	public PackSubLabelAdapter(List<PackSubLabelInfoBean> labels) {
		this.labels = labels;
	}

	public void refreshData(List<PackSubLabelInfoBean> labels) {
		this.labels = labels;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no placeholder, zero labels give zero rows; the list must not be null.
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
		final Context context = parent.getContext();
		ViewHolder holder = null;
		// A freshly inflated row stores its ViewHolder as the tag, and a recycled row reads it
		// back.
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
		
		// The serial runs backwards: with 4 labels, position 0 shows 4 and position 3 shows 1.
		holder.tv_single_label_serial.setText((labels.size() - position) + "");
		// The id is turned into text by concatenation so the pattern below can group it. For
		// example, an id of 1234567890 shows as 1234  5678  90.
		String show_str = label.getLabel_id() + "";
		/**正则表达式，每4位数字后加空格，末尾不加**/
		holder.tv_single_label_item_content.setText(show_str.replaceAll(
				"\\d{4}(?!$)", "$0  "));
		
		 // Status 2 maps to adapter_item_label_invalid_color, 3 to
		 // adapter_item_label_no_activate_color and 1 to adapter_item_error_color. Any other
		 // value, including 0, falls back to white. Every branch sets a colour, so a recycled row
		 // never keeps the previous label's background.
		 if(label.getLabelStatus()==2){
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_label_invalid_color));
		}else if(label.getLabelStatus() == 3){
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_label_no_activate_color));
		}else if(label.getLabelStatus() == 1){
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
		}else{
			holder.lin_single_label_root.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_single_label_serial;
		private TextView tv_single_label_item_content;
		private View lin_single_label_root;
	}
}
