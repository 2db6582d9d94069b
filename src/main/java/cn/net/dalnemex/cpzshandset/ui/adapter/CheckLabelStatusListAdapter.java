/*
 * Lists label verification results newest-first: row 0 shows the last bean in the list, and the
 * serial counts down from the list size. Each row is drawn in one of three states chosen from the
 * bean: a type-1 failure showing only the error message, a pass showing the consume code and
 * medicine code, or a mismatch showing the error code and the reason text ThreadReqTools gives for
 * it. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.valsavik.prot.handset.bean.res.ProtCheckLabelStatusResBean;

import java.util.List;

/**
 * CheckLabelStatusListAdapter Description:标签状态验证结果列表，按倒序显示
 */
public class CheckLabelStatusListAdapter extends BaseAdapter
{

	private class ViewHolder
	{
		View lin_pack_adapter_item_root;

		TextView tv_pack_his_serial;

		TextView tv_pack_label_str;

		TextView tv_pack_his_package_label;

		TextView tv_pack_his_describe;

		TextView tv_pack_his_count;

		TextView tv_pack_his_status;
	}

	private List<ProtCheckLabelStatusResBean> labels;

	public CheckLabelStatusListAdapter(List<ProtCheckLabelStatusResBean> labels)
	{
		super();
		this.labels = labels;
	}

	public void refreshData(List<ProtCheckLabelStatusResBean> data)
	{
		// Swaps in the new list; positions are mapped in reverse against its size on the next
		// redraw.
		this.labels = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return labels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return labels.get(position);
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
		if (convertView == null)
		{

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pack_his_list_item, parent, false);
			holder = new ViewHolder();

			holder.lin_pack_adapter_item_root = convertView.findViewById(R.id.lin_pack_adapter_item_root);
			holder.tv_pack_his_serial = (TextView) convertView.findViewById(R.id.tv_pack_his_serial);
			holder.tv_pack_label_str = (TextView) convertView.findViewById(R.id.tv_pack_label_str);

			holder.tv_pack_his_package_label = (TextView) convertView.findViewById(R.id.tv_pack_his_package_label);
			holder.tv_pack_his_describe = (TextView) convertView.findViewById(R.id.tv_pack_his_describe);
			holder.tv_pack_his_count = (TextView) convertView.findViewById(R.id.tv_pack_his_count);
			holder.tv_pack_his_status = (TextView) convertView.findViewById(R.id.tv_pack_his_status);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Serial is size minus position, so with 3 results row 0 reads 3 and row 2 reads 1.
		holder.tv_pack_his_serial.setText("" + (labels.size() - position));
		// 倒序取结果,区分Label或其他
		ProtCheckLabelStatusResBean rBean = labels.get(labels.size() - position - 1);
		// Each branch sets the visibility of every view it uses, because a recycled row may still
		// have views hidden or shown by the other branch.
		if (rBean.getType() == 1)
		{
			holder.lin_pack_adapter_item_root.setBackgroundColor(context.getResources().getColor(
					R.color.adapter_item_label_invalid_color));
			holder.tv_pack_his_count.setText("验证失败");
			// 显示原因
			holder.tv_pack_his_package_label.setVisibility(View.GONE);
			holder.tv_pack_his_describe.setVisibility(View.GONE);
			holder.tv_pack_label_str.setVisibility(View.GONE);

			holder.tv_pack_his_status.setVisibility(View.VISIBLE);
			holder.tv_pack_his_status.setText("原    因：" + rBean.getErrmsg());
		}
		else
		{
			holder.tv_pack_his_package_label.setVisibility(View.VISIBLE);
			holder.tv_pack_his_describe.setVisibility(View.VISIBLE);
			holder.tv_pack_label_str.setVisibility(View.VISIBLE);
			holder.tv_pack_label_str.setText("标    签：");

			// Inserts two spaces after every group of four digits unless that group ends the
			// string: 12345678 becomes "1234  5678" and 123456789 becomes "1234  5678  9".
			// getLabel_id must not be null here.
			holder.tv_pack_his_package_label.setText(rBean.getLabel_id().replaceAll("\\d{4}(?!$)", "$0  "));
			holder.tv_pack_his_describe.setText("验证码：" + rBean.getConsume_code());

			// A result of 0 counts as a pass; any other value is shown as a mismatch with its
			// error code.
			if (rBean.getResult() == 0)
			{// 验证成功
				holder.lin_pack_adapter_item_root.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.tv_pack_his_count.setText("验证通过");
				holder.tv_pack_his_status.setVisibility(View.VISIBLE);
				// When StringUtils.isEmpty reports the medicine code empty, 无 is shown instead.
				String medicineCode = StringUtils.isEmpty(rBean.getMedicine_code()) == true ? "无" : rBean.getMedicine_code();
				holder.tv_pack_his_status.setText("药监码：" + medicineCode);
			}
			else
			{
				holder.lin_pack_adapter_item_root.setBackgroundColor(context.getResources().getColor(
						R.color.adapter_item_error_color));
				holder.tv_pack_his_count.setText("验证不匹配，错误码：" + rBean.getErrcode());
				holder.tv_pack_his_status.setVisibility(View.VISIBLE);
				String errorCodeMsg = ThreadReqTools.getErrorMsg(rBean.getErrcode());
				holder.tv_pack_his_status.setText("原    因：" + errorCodeMsg);
			}

		}

		return convertView;
	}

}
