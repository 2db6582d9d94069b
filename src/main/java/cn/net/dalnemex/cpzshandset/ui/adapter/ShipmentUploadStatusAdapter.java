/*
 * Shows submitted shipment data grouped by date; each row holds a date string and a nested
 * ListView of that day's upload records. The date list is fixed at construction, since there is no
 * refresh method, and an empty list yields one placeholder row. For each bound row,
 * ShipmentUploadStatusBll is queried with the date, and the result goes into a new
 * ShipmentUploadStatusItemAdapter set on the nested list.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;

import java.util.List;

/**
 * 发货数据提交状态
 */
public class ShipmentUploadStatusAdapter extends BaseAdapter {

    /**
     * Date strings, each passed unchanged as the query key to queryAllUploadStatus. The list must
     * be non-null, since every count check calls size on it.
     */
    private List<String> dates;
    private ShipmentUploadStatusBll uploadStatusBll;

    public ShipmentUploadStatusAdapter(List<String> dates, ShipmentUploadStatusBll uploadStatusBll) {
        this.dates = dates;
        this.uploadStatusBll=uploadStatusBll;
    }
    @Override
    public int getCount() {
        // With no dates the count is 1, so the placeholder row can be drawn; getItem and
        // getItemViewType apply the same empty check.
        if (dates.size() == 0) {
            return 1;
        }
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.dates.size() == 0) {
            return position;
        }
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;

    @Override
    public int getItemViewType(int position) {

        if (dates.size() == 0) {
            return NO_DATE_VIEW;
        }
        return NORMAL_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        if (getItemViewType(position) == NO_DATE_VIEW) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
            TextView view = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
            view.setText("最近七天都没有提交数据呢！^_^");
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shipment_upload_status_item, parent, false);
                holder = new ViewHolder();
                holder.tv_date_str = (TextView) convertView.findViewById(R.id.tv_date_str);
                holder.lv_shipment_upload_status = (ListView) convertView.findViewById(R.id.lv_shipment_upload_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_date_str.setText("时间："+dates.get(position));
            // A fresh query and a fresh item adapter on every bind, so a recycled row shows the
            // records of its new date rather than those of the date it held before.
            List<ShipmentUploadRecordBean> list = uploadStatusBll.queryAllUploadStatus(dates.get(position));
            ShipmentUploadStatusItemAdapter adapter=new ShipmentUploadStatusItemAdapter(list);
            holder.lv_shipment_upload_status.setAdapter(adapter);
        }
        return convertView;
    }
    private class ViewHolder {
        private TextView tv_date_str;
        private ListView lv_shipment_upload_status;
    }


}
