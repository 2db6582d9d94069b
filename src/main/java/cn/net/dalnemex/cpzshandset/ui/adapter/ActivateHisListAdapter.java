/*
 * Binds activation history records to list rows, and shows a single placeholder row when the list
 * is empty. getCount, getItemViewType and getView all branch on the same empty check, so
 * placeholder rows and normal rows use separate view types and a recycled view never crosses
 * between them. For each record, getView fills the row from the bean and from lookups: the product
 * name comes from ProductBll, and the label count comes from SingleLabelBll or BatchLabelBll under
 * the operation given at construction. refreshActivateHisData swaps in a new list and redraws.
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
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.List;

public class ActivateHisListAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()
     * minus 1, which here means 0 and 1.
     */
    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;

    private List<ActivateBean> aBeans;
    private ProductBll productBll;
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;
    /**
     * Operation passed to the label-count queries for type 0 records; records of other types are
     * counted under the fixed with-pack operation instead.
     */
    private HandsetOperation option_type;

    public ActivateHisListAdapter(List<ActivateBean> aBeans, ProductBll productBll, SingleLabelBll singleLabelBll, BatchLabelBll batchLabelBll, HandsetOperation option_type) {
        this.aBeans = aBeans;
        this.productBll = productBll;
        this.singleLabelBll = singleLabelBll;
        this.batchLabelBll = batchLabelBll;
        this.option_type = option_type;
    }

    /**
     * Keeps the given list itself rather than a copy, then has the list rebind every visible row.
     */
    public void refreshActivateHisData(List<ActivateBean> aBeans) {
        this.aBeans = aBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder can appear: 0 records give 1 row,
        // and 3 records give 3 rows.
        return aBeans.size() == 0 ? 1 : aBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // The placeholder has no bean, so in the empty case the Integer position is returned;
        // callers must check the view type before casting.
        return aBeans.size() == 0 ? position : aBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context mContext = parent.getContext();
        // The placeholder is inflated fresh on each call and convertView is ignored, because the
        // placeholder carries no ViewHolder tag.
        if (getItemViewType(position) == NO_DATE_VIEW) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_no_data_view, parent, false);
            TextView tv_no_data_tips = (TextView) convertView.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("还没有激活数据，快去创建吧^_^");
            return convertView;
        }

        ViewHolder holder = null;
        // Only a newly inflated normal row looks up its child views; a recycled row reuses its
        // tagged holder, which works only because getViewTypeCount keeps placeholder views out of
        // this path.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activate_his_list_item, parent, false);
            holder = new ViewHolder();
            holder.view_adapter_activate_his_root = convertView.findViewById(R.id.view_adapter_activate_his_root);
            holder.tv_activate_his_serial = (TextView) convertView.findViewById(R.id.tv_activate_his_serial);
            // The holder field named p_number is bound to the activation-type view, which shows
            // either the activation mode or, for type 1, the batch number.
            holder.tv_activate_his_p_number = (TextView) convertView.findViewById(R.id.tv_activate_activate_type);
            holder.tv_activate_his_p_name = (TextView) convertView.findViewById(R.id.tv_activate_his_p_name);
            holder.tv_activate_his_p_date = (TextView) convertView.findViewById(R.id.tv_activate_his_p_date);
            holder.tv_activate_his_label_count = (TextView) convertView.findViewById(R.id.tv_activate_his_label_count);
            holder.tv_activate_his_upload_status = (TextView) convertView.findViewById(R.id.tv_activate_his_upload_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Serials count down from the list size: with 5 records, position 0 shows 5 and position 4
        // shows 1.
        holder.tv_activate_his_serial.setText(aBeans.size() - position + "");

        ActivateBean bean = aBeans.get(position);
        // Both branches set the background, so a recycled row never keeps the colour of the record
        // it showed before.
        if (bean.getStatus() == 0) {
            holder.view_adapter_activate_his_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tv_activate_his_upload_status.setText("状态：未提交");
        } else {
            holder.view_adapter_activate_his_root.setBackgroundColor(mContext.getResources().getColor(R.color.adapter_item_error_color));
            String error_msg = "";
            // Type 1 records only point the user to the sub-page; all other types show the error
            // code together with the text ThreadReqTools maps it to.
            if (bean.getType() == 1)
                error_msg = "状态：提交失败，请点击进入子页面查看原因";
            else
                error_msg = "状态：提交失败(错误码：" + bean.getError_code() + ")\n原因：" + ThreadReqTools.getErrorMsg(bean.getError_code());
            holder.tv_activate_his_upload_status.setText(error_msg);
        }

        // One product lookup by product id runs for every bound row, and the name is read straight
        // from the result.
        Product product = productBll.queryProductById(bean.getProduct_id());
        holder.tv_activate_his_p_name.setText("产品名称：" + product.getName());
        // An empty production date is shown as a fixed placeholder word instead of blank text.
        String product_date = StringUtils.isEmpty(bean.getProduct_date()) ? "无" : bean.getProduct_date();
        holder.tv_activate_his_p_date.setText("生产日期：" + product_date);

        // Type 0 records pick the count source by option mode: mode 1 counts through
        // BatchLabelBll, while mode 0 and every other value count through SingleLabelBll, all
        // under the adapter's operation. Records of any other type count through SingleLabelBll
        // under the with-pack operation.
        int labelCount = 0;
        //type =0 单标、套标、批量激活
        if (bean.getType() == 0) {
            //单标
            if (bean.getOption_mode() == 0) {
                holder.tv_activate_his_p_number.setText("激活方式：单标激活");
                labelCount = singleLabelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            } else if (bean.getOption_mode() == 1) {//批量
                holder.tv_activate_his_p_number.setText("激活方式：批量激活");
                labelCount = batchLabelBll.queryBatchCountById(option_type.getOption(), bean.getId());
            } else {//套标
                holder.tv_activate_his_p_number.setText("激活方式：套标激活");
                labelCount = singleLabelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            }
        } else {//带箱码激活
            labelCount = singleLabelBll.queryLabelCountById(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption(), bean.getId());
        }

        //若是打包激活
        if (bean.getType() == 1) {
            // For type 1, the activation-type text is replaced by the production batch number, and
            // an empty batch number shows the placeholder word.
            String product_b_number = StringUtils.isEmpty(bean.getProduct_batch_number()) ? "无" : bean.getProduct_batch_number();
            holder.tv_activate_his_p_number.setText("生产批号：" + product_b_number);
        }

        // The queried count is written first; for type 1 it is then overwritten with the pack
        // count from the bean, so the query result is shown only for other types.
        holder.tv_activate_his_label_count.setText("数量：" + labelCount);

        //如果是打包激活，需要拿出打包数
        if (bean.getType() == 1) {
            holder.tv_activate_his_label_count.setText("打包数量：" + bean.getPackCount());
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, placeholder and normal, so the list keeps their recycled views in
        // separate pools.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on list size, so every position shares one type at any given time.
        return aBeans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    /**
     * Caches a row's child views on the row through setTag, so findViewById runs once per inflated
     * row.
     */
    private class ViewHolder {
        private View view_adapter_activate_his_root;
        private TextView tv_activate_his_serial;//序号
        private TextView tv_activate_his_p_name;//产品名称
        private TextView tv_activate_his_p_number;//激活方式/生产批号
        private TextView tv_activate_his_p_date;//生产日期
        private TextView tv_activate_his_label_count;//数量
        private TextView tv_activate_his_upload_status;//状态
    }
}
