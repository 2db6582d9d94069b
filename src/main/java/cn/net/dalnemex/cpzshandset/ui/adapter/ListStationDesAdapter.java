/*
 * Binds StationManagerBean records to single-line text rows, with one placeholder row when the
 * list is empty. The isAll flag picks the placeholder message. The isTrain flag picks whether a
 * row shows the description alone or the name followed by the description. refreshData swaps the
 * list and triggers a redraw.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;

import java.util.List;

public class ListStationDesAdapter extends BaseAdapter {
	private int NO_DATE_VIEW = 0;
	private int NORMAL_VIEW = 1;
	private List<StationManagerBean> datas;
	/**
	 * Both flags are set only by the constructor; these initial values are always replaced there.
	 */
	private boolean isAll = true;
	private boolean isTrain = true;

	public ListStationDesAdapter(List<StationManagerBean> datas,
			boolean isAll, boolean isTrain) {
		this.datas = datas;
		this.isAll = isAll;
		this.isTrain = isTrain;
	}

	public void refreshData(List<StationManagerBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list is reported as one row so the placeholder shows. The list must not be
		// null, since size() is called on it.
		return datas.size() == 0 ? 1 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.size() == 0 ? position : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return datas.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		if (getItemViewType(position) == NO_DATE_VIEW) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView) convertView
					.findViewById(R.id.tv_no_data_tips);
			// When isAll is false the placeholder row is still inflated but its text is cleared,
			// leaving a blank row.
			if (isAll) {
				tv_no_data_tips
						.setText("没有查询到地址信息，快去设置中更新地址列表，如果您确定地址信息存在，请检测该地址的合法性^_^");
			} else {
				tv_no_data_tips.setText("");
			}

		} else {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.spiner_item_text_layout, parent, false);
				holder = new ViewHolder();
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.tv_spinner_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// String concatenation turns a null description into the text null. With isTrain false
			// a row reads as the name, three spaces, then the description.
			if (isTrain) {
				holder.mTextView.setText(datas.get(position).getStationdec()
						+ "");
			} else {
				holder.mTextView.setText(datas.get(position).getStationname()
						+ "   " + datas.get(position).getStationdec());
			}

		}
		return convertView;
	}

	/**
	 * Holds the single TextView of the spinner item layout, kept as the row's tag.
	 */
	public static class ViewHolder {
		public TextView mTextView;
	}

}
