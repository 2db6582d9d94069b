/*
 * Shows each car's plate number, label and submit status as a list row, reading every row from a
 * string map keyed car_no, label_id, submit_status and error_code. getView recycles rows through a
 * ViewHolder kept in the view tag, and refreshData swaps the whole list before asking the list
 * view to redraw.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;
import java.util.Map;

/**
 * CarSaleAdapter Description:车辆标签列表，显示车牌号、标签及提交状态
 */
public class CarSaleAdapter extends BaseAdapter
{

	private class ViewHolder
	{

		TextView tv_item1;

		TextView tv_item2;

		TextView tv_item3;
	}

	private List<Map<String, String>> list;

	public CarSaleAdapter(List<Map<String, String>> list)
	{
		super();
		this.list = list;
	}

	public void refreshData(List<Map<String, String>> data)
	{
		// Keeps the passed list itself, so getCount and getView read from it until the next
		// refreshData.
		this.list = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		Context context = parent.getContext();

		// Only a new row is inflated and has its three text views looked up; a recycled row brings
		// its holder in the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.car_sale_listitem, parent, false);
			holder = new ViewHolder();
			holder.tv_item1 = (TextView) convertView.findViewById(R.id.tv_item1);
			holder.tv_item2 = (TextView) convertView.findViewById(R.id.tv_item2);
			holder.tv_item3 = (TextView) convertView.findViewById(R.id.tv_item3);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = list.get(position);
		holder.tv_item1.setText("车  牌  号：" + map.get("car_no"));
		holder.tv_item2.setText("标        签：" + map.get("label_id"));

		// submit_status must hold an integer string, as parseInt throws on null or non-numeric
		// text; error_code is parsed only in the submit-fail branch.
		int submit_status = Integer.parseInt(map.get("submit_status"));
		int errorCode = 0;
		String errMsg = "";
		if (submit_status == Config.SUBMIT_STATUS_SUBMIT_FAIL)
		{// 提交失败
			errorCode = Integer.parseInt(map.get("error_code"));
			errMsg = ThreadReqTools.getErrorMsg(errorCode);
			holder.tv_item3.setText("状        态：提交失败(错误码:" + map.get("error_code") + ")\n原        因：" + errMsg);
		}
		else if (submit_status == Config.SUBMIT_STATUS_PIC_SUBMIT_FAIL)
		{// 上传图片失败
			// Picture-upload failures show the raw error_code text without looking up a reason.
			holder.tv_item3.setText("状        态:上传图片失败(" + map.get("error_code") + ")");
		}
		else
		{
			// Every other status shows only the label, which also replaces any failure text a
			// recycled row still held.
			holder.tv_item3.setText("状        态:");
		}

		return convertView;
	}

}
