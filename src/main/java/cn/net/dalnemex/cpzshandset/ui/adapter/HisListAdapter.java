/*
 * Lists WarehouseBean history records, numbered from the list size down to 1, or a single
 * placeholder row when the list is empty. For each record it fills in the serial, description,
 * label count and submit status. For out-warehouse operations only, it also shows the sales area
 * and the out-warehouse type. Row layouts come from the base class's getViewHolder hook, where
 * this adapter picks between the no-data layout and the record layout by view type. Label counts
 * are queried through the SingleLabelBll passed in, and city names through a CityBll created on
 * first need.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.base.BaseArrayListAdapter;

import java.util.List;

/**
 * <b>历史记录适配器</b>
 *
 */
public class HisListAdapter extends BaseArrayListAdapter<WarehouseBean> {
    private SingleLabelBll labelBll;
    private List<WarehouseBean> beans;
    private int option_type;
    private CityBll cityBll;
    /**
     * Operation code compared against each record's option type to decide whether the sales-area
     * and out-warehouse-type lines appear.
     */
    private int out_warehouse = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();

    /**
     * The two view-type ids must stay below getViewTypeCount() (2), as the list view requires.
     */
    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;

    public HisListAdapter(List<WarehouseBean> beans, SingleLabelBll labelBll, int option_type) {
        this.beans = beans;
        this.labelBll = labelBll;
        this.option_type = option_type;
    }

    public void refreshData(List<WarehouseBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type: all rows are placeholders when the list is empty,
        // otherwise all are records.
        return beans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    @Override
    public int getCount() {
        // An empty list still yields one row so the placeholder message can be shown.
        return beans.size() == 0 ? 1 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // With no records the position itself is returned, since there is no bean to hand out.
        return beans.size() == 0 ? position : this.beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (getItemViewType(position) == NO_DATE_VIEW) {
            holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_no_data_view);
            TextView tv_no_data_tips = holder.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("目前还没有数据，快去创建吧^_^");
        } else {
            holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_hislist_item);
            setAdapterDataView(holder, position, context);
        }
        return holder;
    }

    private void setAdapterDataView(ViewHolder holder, int position, Context context) {
        View item = holder.findViewById(R.id.hislist_item);
        TextView tv_serial = holder.findViewById(R.id.hislist_item_tv_serial);
        TextView tv_describe = holder.findViewById(R.id.hislist_item_tv_describe);
        TextView tv_salearea = holder.findViewById(R.id.hislist_item_tv_salearea);
        TextView tv_opt_type = holder.findViewById(R.id.hislist_item_tv_opt_type);
        TextView tv_count = holder.findViewById(R.id.hislist_item_tv_count);
        TextView tv_status = holder.findViewById(R.id.hislist_item_tv_status);

        // Serial counts down: with 3 records the rows read 3, 2, 1.
        tv_serial.setText(beans.size() - position + "");
        WarehouseBean warehouseBean = beans.get(position);

        if (warehouseBean.getOption_type() == out_warehouse) {
            tv_salearea.setVisibility(View.VISIBLE);
            // Created on the first out-warehouse row, from the list's own context, and reused for
            // later rows.
            if (cityBll == null) {
                cityBll = new CityBll(context);
            }
            City city = cityBll.queryCityByCode(warehouseBean.getSale_area_code());
            // A sale-area code with no matching city is shown as nationwide.
            tv_salearea.setText("销售区域：" + (city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city)));
        } else {
            tv_salearea.setVisibility(View.GONE);
        }

        String describe = StringUtils.isEmpty(warehouseBean.getDescribe()) ? "无" : warehouseBean.getDescribe();
        tv_describe.setText("描        述：" + describe);

        // One query per bound row, counting the labels stored under this record's operation type
        // and id.
        int count = labelBll.queryLabelCountById(warehouseBean.getOption_type(), warehouseBean.getId());
        tv_count.setText("实际数量：" + count);
        // 状态
        if (warehouseBean.getStatus() == 0) {
            item.setBackgroundColor(context.getResources().getColor(R.color.white));
            tv_status.setText("状        态：未提交");
        } else {
            item.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));

            String error_describe = "";
            // Codes 1 and 2 get local messages about duplicate out-warehouse and return labels;
            // every other code is looked up through ThreadReqTools.getErrorMsg.
            switch (warehouseBean.getError_code()) {

                case 1:
                    error_describe = "存在重复出库标签";
                    break;
                case 2:
                    error_describe = "存在重复返库标签";
                    break;
                default:
                    error_describe = ThreadReqTools.getErrorMsg(warehouseBean.getError_code());
                    break;

            }
            tv_status.setText("状        态：失败(错误码:" + warehouseBean.getError_code() + ")\n原        因：" + error_describe);
        }

        if (warehouseBean.getOption_type() == out_warehouse) {
            tv_opt_type.setVisibility(View.VISIBLE);
            // Type 2 is shown as box; any other value, including 0, is shown as pallet.
            if (warehouseBean.getOutWarehouseType() == 2) {
                tv_opt_type.setText("出库类型： 箱");
            } else {
                tv_opt_type.setText("出库类型： 托  盘");
            }
        } else {
            tv_opt_type.setVisibility(View.GONE);
        }
    }
}
