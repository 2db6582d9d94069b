/*
 * Lists JinLiquorUploadBean upload records with a countdown serial, the order number, date, bag
 * count and dealer. When the list is empty it shows one placeholder row with a no-data message
 * instead. Two view types keep placeholder rows and record rows apart. The placeholder is inflated
 * anew on every call, while record rows reuse a ViewHolder stored in the view's tag. refreshData
 * replaces the list and redraws.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.JinLiquorUploadBean;

import java.util.List;

/**
 * <b>上传状态</b>
 *
 */
public class JinLiquorUploadStatusAdapter extends BaseAdapter {

    private List<JinLiquorUploadBean> uploads;
    /**
     * View-type ids; both must stay below getViewTypeCount() (2).
     */
    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;

    public JinLiquorUploadStatusAdapter(List<JinLiquorUploadBean> uploads) {
        this.uploads = uploads;
    }

    public void refreshData(List<JinLiquorUploadBean> uploads) {
        this.uploads = uploads;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so all rows share it.
        return uploads.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    @Override
    public int getCount() {
        // One row is reported for an empty list so the placeholder appears.
        return uploads.size() == 0 ? 1 : uploads.size();
    }

    @Override
    public Object getItem(int position) {
        // Without records the position is returned in place of a bean.
        return uploads.size() == 0 ? position : this.uploads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder = null;
        if (getItemViewType(position) == NO_DATE_VIEW) {
            // The placeholder ignores convertView and always inflates, so it keeps no holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
            TextView tv_no_data_tips = convertView.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("当天没有上传任何数据^_^");
        } else {
            // Because record rows have their own view type, a recycled convertView here is a
            // record row whose tag is its holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_shipment_upload_status_item, parent, false);
                holder.tv_item_upload_status_serial = convertView.findViewById(R.id.tv_item_upload_status_serial);
                holder.tv_item_upload_status_1 = convertView.findViewById(R.id.tv_item_upload_status_1);
                holder.tv_item_upload_status_2 = convertView.findViewById(R.id.tv_item_upload_status_2);
                holder.tv_item_upload_status_3 = convertView.findViewById(R.id.tv_item_upload_status_3);
                holder.tv_item_upload_status_4 = convertView.findViewById(R.id.tv_item_upload_status_4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Countdown serial: with 5 uploads the first row reads 5 and the last reads 1.
            holder.tv_item_upload_status_serial.setText("" + (uploads.size() - position));
            JinLiquorUploadBean bean = uploads.get(position);
            // Each four-digit group except the last gets two trailing spaces: "12345678" shows as
            // "1234  5678".
            holder.tv_item_upload_status_1.setText("单    号：" + bean.getOutWarehouseNo().replaceAll("\\d{4}(?!$)", "$0  "));
            holder.tv_item_upload_status_2.setText("日    期：" + bean.getUpload_date());
            holder.tv_item_upload_status_3.setText("数    量：" + bean.getTray_count() + " 袋");
            holder.tv_item_upload_status_4.setText("经销商：" + bean.getDealer_name());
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
