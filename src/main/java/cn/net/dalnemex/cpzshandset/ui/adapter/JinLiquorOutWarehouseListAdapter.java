/*
 * Shows out-warehouse order query results, one row per order. Each row has a countdown serial, the
 * order number split into four-digit groups, the dealer, the product, and the planned and shipped
 * counts in bags. Rows recycle a tagged ViewHolder, and refeshData replaces the list and redraws.
 * There is no empty-list placeholder, so an empty list shows no rows.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.JinLiquorOutWarehouseBean;

import java.util.List;

/**
 * <b>出库单查询结果列表</b>
 *
 */
public class JinLiquorOutWarehouseListAdapter extends BaseAdapter {

    private List<JinLiquorOutWarehouseBean> beans;


    public JinLiquorOutWarehouseListAdapter(List<JinLiquorOutWarehouseBean> beans) {
        this.beans = beans;
    }

    /**
     * Replaces the list reference and redraws; the list must not be null, since getCount calls
     * size() on it.
     */
    public void refeshData(List<JinLiquorOutWarehouseBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and looked up; a recycled one brings its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_jin_liquor_out_warehouse_item, parent, false);
            holder.tv_warehouse_his_serial = convertView.findViewById(R.id.tv_warehouse_his_serial);
            holder.tv_warehouse_no = convertView.findViewById(R.id.tv_warehouse_no);
            holder.tv_warehouse_dealer_name = convertView.findViewById(R.id.tv_warehouse_dealer_name);
            holder.tv_warehouse_product_name = convertView.findViewById(R.id.tv_warehouse_product_name);
            holder.tv_warehouse_plan_count = convertView.findViewById(R.id.tv_warehouse_plan_count);
            holder.tv_warehouse_real_count = convertView.findViewById(R.id.tv_warehouse_real_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Serial counts down from the list size: with 4 orders the rows read 4, 3, 2, 1.
        holder.tv_warehouse_his_serial.setText("" + (beans.size() - position));
        JinLiquorOutWarehouseBean bean = beans.get(position);
        // The regex appends two spaces after each run of four digits that is not at the end of the
        // string, so "123456789012" becomes "1234  5678  9012" and "12345" becomes "1234  5".
        holder.tv_warehouse_no.setText("单        号：" + bean.getOutWarehouseNo().replaceAll("\\d{4}(?!$)", "$0  "));
        holder.tv_warehouse_dealer_name.setText("经  销  商：" + bean.getDealerName());
        holder.tv_warehouse_product_name.setText("产品名称：" + bean.getProductName());
        holder.tv_warehouse_plan_count.setText("订单数量：" + bean.getPlanTrayCount() + "袋");
        holder.tv_warehouse_real_count.setText("已出数量：" + bean.getRealTrayCount() + "袋");
        return convertView;
    }

    /**
     * Cached text views for one row, kept as the row's tag.
     */
    private class ViewHolder {
        private TextView tv_warehouse_his_serial;
        private TextView tv_warehouse_no;
        private TextView tv_warehouse_dealer_name;
        private TextView tv_warehouse_product_name;
        private TextView tv_warehouse_plan_count;
        private TextView tv_warehouse_real_count;
    }

}
