/*
 * Binds pack-activation history records to list rows, and shows a single placeholder row when the
 * list is empty. It reuses the activation history row layout but gives two of its views new roles:
 * the count view shows the preset pack count from the bean, and the status view shows how many
 * package labels PackPackageBll holds for the record under the fixed with-pack operation.
 * getCount, getItemViewType and getView share the same empty check. refreshActivateHisData swaps
 * in a new list and redraws.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.List;

public class ActivatePackHisListAdapter extends BaseAdapter {

    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;

    //打包激活的操作类型
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();

    private List<ActivateBean> aBeans;
    private ProductBll productBll;
    private PackPackageBll packageBll;

    public ActivatePackHisListAdapter(List<ActivateBean> aBeans, ProductBll productBll, PackPackageBll packageBll) {
        this.aBeans = aBeans;
        this.productBll = productBll;
        this.packageBll = packageBll;
    }

    /**
     * Keeps the given list itself and triggers a full rebind.
     */
    public void refreshActivateHisData(List<ActivateBean> aBeans) {
        this.aBeans = aBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list so the placeholder appears.
        return aBeans.size() == 0 ? 1 : aBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer position when there are no records, since the placeholder row has no
        // bean.
        return aBeans.size() == 0 ? position : aBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context mContext = parent.getContext();

        // Placeholder rows are inflated anew on each call; convertView is not reused because it
        // carries no holder tag.
        if (getItemViewType(position) == NO_DATE_VIEW) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_no_data_view, parent, false);
            TextView tv_no_data_tips = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("还没有激活数据，快去创建吧^_^");
            return convertView;
        }

        ViewHolder holder = null;

        // A recycled row is expected to carry a ViewHolder tag; the separate view types keep
        // placeholder views from reaching this getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activate_his_list_item, parent, false);
            holder = new ViewHolder();
            holder.view_adapter_activate_his_root = convertView.findViewById(R.id.view_adapter_activate_his_root);
            holder.tv_activate_his_serial = (TextView) convertView.findViewById(R.id.tv_activate_his_serial);
            holder.tv_activate_his_p_number = (TextView) convertView.findViewById(R.id.tv_activate_activate_type);
            holder.tv_activate_his_p_name = (TextView) convertView.findViewById(R.id.tv_activate_his_p_name);
            holder.tv_activate_his_p_date = (TextView) convertView.findViewById(R.id.tv_activate_his_p_date);
            holder.tv_activate_his_label_count = (TextView) convertView.findViewById(R.id.tv_activate_his_label_count);
            holder.tv_activate_his_upload_status = (TextView) convertView.findViewById(R.id.tv_activate_his_upload_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Descending serial: with 3 records, positions 0, 1 and 2 show 3, 2 and 1.
        holder.tv_activate_his_serial.setText(aBeans.size() - position + "");

        ActivateBean bean = aBeans.get(position);
        // The product name comes from a per-row lookup by product id.
        Product product = productBll.queryProductById(bean.getProduct_id());
        holder.tv_activate_his_p_name.setText("产品名称：" + product.getName());
        String product_date = StringUtils.isEmpty(bean.getProduct_date()) ? "无" : bean.getProduct_date();
        holder.tv_activate_his_p_date.setText("生产日期：" + product_date);

        //若是打包激活
        if (bean.getType() == 1) {
            // Only type 1 records get the batch number, and an empty value shows a placeholder
            // word.
            String product_b_number = StringUtils.isEmpty(bean.getProduct_batch_number()) ? "无" : bean.getProduct_batch_number();
            holder.tv_activate_his_p_number.setText("生产批号：" + product_b_number);
        }

        //预设打包数
        holder.tv_activate_his_label_count.setText("预设数量：" + bean.getPackCount());

        // The argument order here is record id first and operation second; the result fills the
        // view that the layout names for upload status.
        int packLabelCount = packageBll.queryPackageCountByOption(bean.getId(),option_type);
        holder.tv_activate_his_upload_status.setText("包标签数量：" + packLabelCount);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, placeholder and normal, so they are recycled separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by list size alone, not by position.
        return aBeans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    /**
     * Holds the row's child views on its tag so each inflated row is looked up once.
     */
    private class ViewHolder {
        private View view_adapter_activate_his_root;
        private TextView tv_activate_his_serial;//序号
        private TextView tv_activate_his_p_name;//产品名称
        private TextView tv_activate_his_p_number;//生产批号
        private TextView tv_activate_his_p_date;//生产日期
        private TextView tv_activate_his_label_count;//预设数量
        private TextView tv_activate_his_upload_status;//包标签数量
    }
}
