/*
 * Shows records held as string maps, one row per map, read by the keys car_no, lingLiaodate,
 * submit_status and error_code. Unlike the history adapters it has no placeholder row, so an empty
 * list shows nothing. refreshData swaps in a new list and redraws.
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

public class CarLingLiaoAdapter extends BaseAdapter {

    private List<Map<String, String>> list;

    public CarLingLiaoAdapter(List<Map<String, String>> list) {
        this.list = list;
    }

    public void refreshData(List<Map<String, String>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No placeholder: an empty list gives zero rows.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder = null;
        // The holder is created once per inflated row and read back from the tag when the row is
        // recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_sale_listitem, parent, false);
            holder = new ViewHolder();
            holder.tv_item1 = (TextView) convertView.findViewById(R.id.tv_item1);
            holder.tv_item2 = (TextView) convertView.findViewById(R.id.tv_item2);
            holder.tv_item3 = (TextView) convertView.findViewById(R.id.tv_item3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each map is read by fixed keys; a missing key appears as the text null after its label.
        Map<String, String> map = this.list.get(position);
        holder.tv_item1.setText("车  牌  号：" + map.get("car_no"));
        holder.tv_item2.setText("领料日期：" + map.get("lingLiaodate"));
        // submit_status must hold a decimal integer; Integer.parseInt throws NumberFormatException
        // on null or any other text.
        int status = Integer.parseInt(map.get("submit_status"));
        // A submit failure parses error_code and adds the text ThreadReqTools maps it to; a
        // picture-upload failure shows the raw code; any other status leaves the status label with
        // no value.
        if (status == Config.SUBMIT_STATUS_SUBMIT_FAIL)
            holder.tv_item3.setText("状        态：提交失败(错误码:" + map.get("error_code") + ")" + "\n原        因：" + ThreadReqTools.getErrorMsg(Integer.parseInt(map.get("error_code"))));
        else if (status == Config.SUBMIT_STATUS_PIC_SUBMIT_FAIL)
            holder.tv_item3.setText("状        态:上传图片失败(" + map.get("error_code") + ")");
        else
            holder.tv_item3.setText("状        态:");
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item1;
        TextView tv_item2;
        TextView tv_item3;
    }
}
