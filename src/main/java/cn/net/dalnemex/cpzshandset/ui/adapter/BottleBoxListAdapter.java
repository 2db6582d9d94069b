/*
 * Lists packaging pairs, either a box code with its bottle code or a case code with its box count,
 * chosen once by the isBottle flag at construction. Each row shows a descending serial and codes
 * split into groups of four digits for easier reading. The count and status views of the shared
 * pack-history layout are hidden on every bind. An empty list yields one placeholder row, with
 * getCount, getItemViewType and getView all using the same empty check.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;

import java.util.List;

public class BottleBoxListAdapter extends BaseAdapter {

    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;
    private List<PackPackageInfoBean> packs;
    /**
     * True shows box and bottle codes; false shows a case code with the number of boxes in it.
     */
    private boolean isBottle;

    public BottleBoxListAdapter(List<PackPackageInfoBean> packs, boolean isBottle) {
        this.packs = packs;
        this.isBottle = isBottle;
    }

    /**
     * Replaces the list reference and rebinds all visible rows.
     */
    public void refreshData(List<PackPackageInfoBean> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports one row for the placeholder.
        return packs.size() == 0 ? 1 : packs.size();
    }

    @Override
    public Object getItem(int position) {
        // With no data, the position is returned because the placeholder has no bean.
        return packs.size() == 0 ? position : packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context mContext = parent.getContext();
        // The placeholder is inflated fresh and gets no holder, so it is never passed on to the
        // tagged path below.
        if (getItemViewType(position) == NO_DATE_VIEW) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_no_data_view, parent, false);
            TextView tv_no_data_tips = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("还没有打包数据，快去创建吧^_^");
            return convertView;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pack_his_list_item, parent, false);
            holder = new ViewHolder();
            holder.lin_pack_adapter_item_root = convertView.findViewById(R.id.lin_pack_adapter_item_root);
            holder.tv_pack_his_serial = (TextView) convertView.findViewById(R.id.tv_pack_his_serial);
            holder.tv_pack_his_package_label = (TextView) convertView.findViewById(R.id.tv_pack_his_package_label);
            holder.tv_pack_his_describe = (TextView) convertView.findViewById(R.id.tv_pack_his_describe);
            holder.tv_pack_his_count = (TextView) convertView.findViewById(R.id.tv_pack_his_count);
            holder.tv_pack_his_status = (TextView) convertView.findViewById(R.id.tv_pack_his_status);
            holder.tv_pack_label_str = (TextView) convertView.findViewById(R.id.tv_pack_label_str);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The serial counts down: 4 records show 4, 3, 2 and 1.
        holder.tv_pack_his_serial.setText((packs.size() - position) + "");

        PackPackageInfoBean bean = packs.get(position);
        if (isBottle) {
            holder.tv_pack_label_str.setText("盒码：");
            // The regex appends two spaces after each run of four digits unless that run ends the
            // string: 123456789012 becomes 1234  5678  9012, and 1234567890 becomes 1234  5678
            // 90. Both codes must be non-null, since replaceAll is called on them directly.
            holder.tv_pack_his_package_label.setText(bean.getBox_label().replaceAll("\\d{4}(?!$)", "$0  "));
            holder.tv_pack_his_describe.setText("瓶码：" + bean.getBottle_label().replaceAll("\\d{4}(?!$)", "$0  "));
        } else {
            // In the case branch, the same grouped label fills the code view, and the describe
            // view shows the box count from the bean.
            holder.tv_pack_label_str.setText("箱        码：");
            holder.tv_pack_his_package_label.setText(bean.getBox_label().replaceAll("\\d{4}(?!$)", "$0  "));
            holder.tv_pack_his_describe.setText("盒码个数：" + bean.getCount());
        }
        // These views are hidden on every bind and never made visible, so the shared layout's
        // count and status never show in this list.
        holder.tv_pack_his_count.setVisibility(View.GONE);
        holder.tv_pack_his_status.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep placeholder and normal rows in separate recycle pools.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by list size alone, so every row has the same type at any moment.
        return packs.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    private class ViewHolder {
        View lin_pack_adapter_item_root;
        TextView tv_pack_his_serial;//序号
        TextView tv_pack_label_str;//箱或盒的文字描述
        TextView tv_pack_his_package_label;//包标签
        TextView tv_pack_his_describe;//瓶码或盒码个数
        TextView tv_pack_his_count;//数量（隐藏）
        TextView tv_pack_his_status;//状态（隐藏）
    }
}
