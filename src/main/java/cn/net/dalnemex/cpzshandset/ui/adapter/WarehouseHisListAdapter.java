/*
 * Lists warehouse operation records as rows, or a single placeholder row when the list is empty.
 * Each row shows a descending serial number, the description, the label count from labelBll (with
 * the planned total when there is one), and the submit status. When option_type equals the
 * out-warehouse operation code, an extra line appears with the sale area, looked up through a
 * CityBll created on first use, or with the salesperson when loginBll was supplied. refreshData
 * swaps the list and redraws.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

public class WarehouseHisListAdapter extends BaseAdapter {

    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;
    /**
     * The out-warehouse operation code, compared with option_type to decide whether the sale-area
     * line is shown.
     */
    private int out_warehouse = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();

    private List<WarehouseBean> beans;
    private SingleLabelBll labelBll;
    /**
     * Set only by the four-argument constructor; otherwise null, and the salesperson lookup is
     * skipped.
     */
    private UserLoginBll loginBll;
    /**
     * Created lazily from the row's context the first time an out-warehouse row is bound.
     */
    private CityBll cityBll;
    /**
     * The operation type this list shows, fixed at construction.
     */
    private int option_type;

    /**
     * 入库适配器
     * @param beans
     * @param labelBll
     * @param option_type
     */
    public WarehouseHisListAdapter(List<WarehouseBean> beans, SingleLabelBll labelBll, int option_type) {
        this.beans = beans;
        this.labelBll = labelBll;
        this.option_type = option_type;
    }

    /**
     * 出库适配器
     * @param beans
     * @param labelBll
     * @param option_type
     * @param loginBll
     */
    public WarehouseHisListAdapter(List<WarehouseBean> beans, SingleLabelBll labelBll, int option_type,
                                   UserLoginBll loginBll) {
        this.beans = beans;
        this.labelBll = labelBll;
        this.option_type = option_type;
        this.loginBll = loginBll;
    }

    public void refreshData(List<WarehouseBean> beans){
        this.beans = beans;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // An empty list reports one row, so the placeholder can be shown.
        return beans.size() == 0 ? 1 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        // With no data, the position itself comes back as a boxed Integer.
        return beans.size() == 0 ? i : beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return beans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        // Keeps recycled placeholder views, which have no ViewHolder tag, away from the branch
        // that casts getTag.
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // The placeholder ignores the recycled view and is inflated each time.
        if (getItemViewType(i) == NO_DATE_VIEW){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view,viewGroup,false);
            TextView tv_no_data_tips = view.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("目前还没有数据，快去创建吧^_^");
        }else{
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_warehouse_his_list_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.lin_warehouse_adapter_item_root = view.findViewById(R.id.lin_warehouse_adapter_item_root);
                viewHolder.tv_warehouse_his_serial = view.findViewById(R.id.tv_warehouse_his_serial);
                viewHolder.tv_warehouse_his_describe = view.findViewById(R.id.tv_warehouse_his_describe);
                viewHolder.tv_warehouse_his_count = view.findViewById(R.id.tv_warehouse_his_count);
                viewHolder.tv_warehouse_his_status = view.findViewById(R.id.tv_warehouse_his_status);

                viewHolder.tv_warehouse_his_sale_area = view.findViewById(R.id.tv_warehouse_his_sale_area);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The serial counts down: with 4 records, position 0 shows 4.
            viewHolder.tv_warehouse_his_serial.setText("" + (beans.size() - i));
            WarehouseBean bean = beans.get(i);

            if (option_type == out_warehouse){
                viewHolder.tv_warehouse_his_sale_area.setVisibility(View.VISIBLE);
                // The CityBll is built once from the first out-warehouse row's context and reused
                // after that.
                if (cityBll == null) cityBll = new CityBll(context);
                if (cityBll != null){
                    City city = cityBll.queryCityByCode(bean.getSale_area_code());
                    // An unknown or missing area code shows "全国"; otherwise SaleAddressUtil
                    // formats the matched city.
                    String sale_area_str = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
                    viewHolder.tv_warehouse_his_sale_area.setText("销售区域：" + sale_area_str);
                }
                if(loginBll != null){
                    // When loginBll is set, this lookup runs after the area line and writes its
                    // salesperson text into the same view, so the salesperson text is what remains
                    // shown; an unknown account shows "无".
                    ResponsibleUserInfoBean userInfoBean = loginBll.queryUserInfoByAccount(bean.getTo_sale_user_account());
                    String username = userInfoBean == null ? "无" : userInfoBean.getUsername();
                    viewHolder.tv_warehouse_his_sale_area.setText("销售人员：" + username);
                }
            }else{
                // Hides the line explicitly, because a recycled view may still be visible from an
                // out-warehouse row.
                viewHolder.tv_warehouse_his_sale_area.setVisibility(View.GONE);
            }

            String describe = "无";
            // An empty description is shown as "无".
            if(!StringUtils.isEmpty(bean.getDescribe())){
                describe = bean.getDescribe();
            }
            viewHolder.tv_warehouse_his_describe.setText("描        述：" + describe);
            // The count is queried by the record's own operation type and id each time the row is
            // bound.
            int labelCount = labelBll.queryLabelCountById(bean.getOption_type(), bean.getId());
            viewHolder.tv_warehouse_his_count.setText("数        量：" + labelCount);
            // A positive plan number turns the text into progress, for example 3 labels against a
            // plan of 10 reads "3 / 10"; otherwise the bare count stays.
            if (bean.getPlan_num() > 0){
                viewHolder.tv_warehouse_his_count.setText("数        量：" + labelCount + " / " + bean.getPlan_num());
            }

            // Status 0 shows white and "not submitted"; any other status gets the error colour,
            // its code and the mapped message, and both branches reset the background for recycled
            // rows.
            if(bean.getStatus() == 0) {
                viewHolder.lin_warehouse_adapter_item_root.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.tv_warehouse_his_status.setText("状        态：未提交");
            }else{
                viewHolder.lin_warehouse_adapter_item_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
                viewHolder.tv_warehouse_his_status.setText("状        态：提交失败(错误码:" + bean.getError_code() + ")\n" +
                        "原        因：" + ThreadReqTools.getErrorMsg(bean.getError_code()));
            }
        }
        return view;
    }

    /**
     * Caches the row's child views in the view's tag, so findViewById runs only when a row is
     * first inflated.
     */
    private class ViewHolder {
        private TextView tv_warehouse_his_serial;
        private TextView tv_warehouse_his_describe;
        private TextView tv_warehouse_his_count;
        private TextView tv_warehouse_his_status;

        private TextView tv_warehouse_his_sale_area;

        private View lin_warehouse_adapter_item_root;

    }
}
