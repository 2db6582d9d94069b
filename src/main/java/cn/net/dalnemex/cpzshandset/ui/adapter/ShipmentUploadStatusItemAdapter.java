/*
 * Lists one day's upload records inside a row of ShipmentUploadStatusAdapter. Each record shows a
 * serial number, plate number, driver name, product name and uploaded label count. The list is
 * fixed at construction; when it is empty, the adapter reports one NO_DATE_VIEW row that shows a
 * no-data message instead.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;

import java.util.List;

/**
 * 发货数据提交状态
 */
public class ShipmentUploadStatusItemAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount, getItem and getItemViewType all call size on it to
     * choose between the placeholder and the real rows.
     */
    private List<ShipmentUploadRecordBean> uploads;

    public ShipmentUploadStatusItemAdapter(List<ShipmentUploadRecordBean> uploads) {
        this.uploads=uploads;
    }
    @Override
    public int getCount() {
        if (uploads.size() == 0) {
            return 1;
        }
        return uploads.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.uploads.size() == 0) {
            // No record exists for the placeholder row, so its position comes back as a boxed
            // Integer.
            return position;
        }
        return uploads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;

    @Override
    public int getItemViewType(int position) {

        if (uploads.size() == 0) {
            return NO_DATE_VIEW;
        }
        return NORMAL_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two view types, so the ListView hands a recycled view only to a row of the
        // same type and a NORMAL_VIEW row gets back a view carrying a ViewHolder tag.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        if (getItemViewType(position) == NO_DATE_VIEW) {
            // The placeholder is inflated anew on each call and is given no tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
            TextView view = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
            view.setText("当天没有上传任何数据^_^");
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_shipment_upload_status_item, parent, false);
                holder = new ViewHolder();
                holder.tv_item_upload_status_serial = (TextView) convertView.findViewById(R.id.tv_item_upload_status_serial);
                holder.tv_item_upload_status_1 = (TextView) convertView.findViewById(R.id.tv_item_upload_status_1);
                holder.tv_item_upload_status_2 = (TextView) convertView.findViewById(R.id.tv_item_upload_status_2);
                holder.tv_item_upload_status_3 = (TextView) convertView.findViewById(R.id.tv_item_upload_status_3);
                holder.tv_item_upload_status_4 = (TextView) convertView.findViewById(R.id.tv_item_upload_status_4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Serials count from 1: position 0 shows "1" and position 4 shows "5".
            holder.tv_item_upload_status_serial.setText((position + 1) + "");
            ShipmentUploadRecordBean record = uploads.get(position);
            holder.tv_item_upload_status_1.setText("车  牌  号：" + record.getCar_no());
            holder.tv_item_upload_status_2.setText("司机名称：" + record.getDriver_name());
            holder.tv_item_upload_status_3.setText("产品名称：" + record.getProduct_name());
            holder.tv_item_upload_status_4.setText("上传个数：" + record.getLabel_count());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_item_upload_status_serial;
        private TextView tv_item_upload_status_1;
        private TextView tv_item_upload_status_2;
        private TextView tv_item_upload_status_3;
        private TextView tv_item_upload_status_4;
    }


}
