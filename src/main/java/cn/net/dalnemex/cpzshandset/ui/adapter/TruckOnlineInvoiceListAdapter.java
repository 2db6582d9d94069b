/*
 * Binds a list of truck driver records to list rows, and shows a single placeholder row when the
 * list is empty. For each record, getView looks up the matching order through truckInvoiceBll and
 * fills a recycled row through a ViewHolder. Whether driverInfoBll was passed in decides the row
 * style. When it is set, the row shows the unit name and is coloured by a per-record error query
 * scoped to repertory_id. When it is null, the row shows the record's own submit status and error
 * message. refreshData swaps in a new list and redraws.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.service.bll.DriverInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;

/**
 * 汽运提单列表数据适配器
 */
public class TruckOnlineInvoiceListAdapter extends BaseAdapter{

    private OnlineTruckInvoiceBll truckInvoiceBll;
    /**
     * May be null; getView checks it for every row to choose between the error-query style and the
     * native-status style.
     */
    private DriverInfoBll driverInfoBll;
    /**
     * Read only when driverInfoBll is set, as the second argument of the per-row submit-error
     * query.
     */
    private long repertory_id;

    /**
     * Type codes returned by getItemViewType; Android requires them to lie in 0 to
     * getViewTypeCount() - 1, which is 0 and 1 here.
     */
    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;
    /** 汽运提单信息本地DB bean集合*/
    private List<DriverInfoBean> driverInfoBeans;

    /**
     * 汽运提单列表数据适配器
     * @param driverInfoBeans
     * @param truckInvoiceBll
     */
    public TruckOnlineInvoiceListAdapter(List<DriverInfoBean> driverInfoBeans, OnlineTruckInvoiceBll truckInvoiceBll,
                                         DriverInfoBll driverInfoBll,long repertory_id){
        // The list must not be null, because getCount, getItem and getItemViewType all call size()
        // on it; the adapter keeps this reference rather than a copy.
        this.driverInfoBeans = driverInfoBeans;
        this.truckInvoiceBll = truckInvoiceBll;

        this.driverInfoBll = driverInfoBll;
        this.repertory_id = repertory_id;

    }

    /**
     * 刷新适配器数据
     * @param driverInfoBeans
     */
    public void refreshData(List<DriverInfoBean> driverInfoBeans){
        // Replace the list before notifying, so that the list view re-reads getCount and rebinds
        // every visible row against the new data.
        this.driverInfoBeans = driverInfoBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so the placeholder view can be shown in it.
        return driverInfoBeans.size() == 0 ? 1 : driverInfoBeans.size();
    }

    @Override
    public Object getItem(int i) {
        // With no data, the position itself comes back as a boxed Integer instead of a bean.
        return driverInfoBeans.size() == 0 ? i : driverInfoBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep placeholder views, which carry no ViewHolder tag, from being recycled
        // into the normal branch, where getTag is cast to ViewHolder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return driverInfoBeans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // The placeholder is inflated anew on every call and ignores the recycled view.
        if (getItemViewType(i) == NO_DATE_VIEW){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view,viewGroup,false);
            TextView tv_no_data_tips = view.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("还没有数据，快去创建吧^_^");
        }else {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_train_invoice_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_invoice_serial = view.findViewById(R.id.tv_invoice_serial);

                viewHolder.tv_invoice_list_invoiceno = view.findViewById(R.id.tv_invoice_list_invoiceno);
                viewHolder.tv_invoice_list_trainno = view.findViewById(R.id.tv_invoice_list_trainno);
                viewHolder.tv_invoice_list_time = view.findViewById(R.id.tv_invoice_list_time);
                viewHolder.tv_invoice_list_status = view.findViewById(R.id.tv_invoice_list_status);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The serial counts down: with 5 records, position 0 shows 5 and position 4 shows 1.
            viewHolder.tv_invoice_serial.setText("" + (driverInfoBeans.size() - i));
            DriverInfoBean bean = driverInfoBeans.get(i);
            // Runs one order lookup each time a row is bound; when no order is found, the row
            // shows "无".
            ShipmentOnlineOrderBean orderBean = truckInvoiceBll.queryYthOrderById(bean.getOrder_id());
            String invoiceNo = orderBean == null ? "无" : orderBean.getOrderId();
            viewHolder.tv_invoice_list_invoiceno.setText("订  单  号：" + invoiceNo);
            viewHolder.tv_invoice_list_trainno.setText("车  牌  号：" + bean.getCar_no());
            viewHolder.tv_invoice_list_time.setText("司机名称：" + bean.getDriver_name());
            // This view holds the unit name; in the branch without driverInfoBll it is overwritten
            // with the submit status.
            viewHolder.tv_invoice_list_status.setText("单位名称：" + bean.getUnit_name());

            // Each branch sets a background, because a recycled view would otherwise keep the
            // colour of the row it last showed.
            if (driverInfoBll != null){
                // A count above zero marks the row with the error colour, and zero or less resets
                // it to white.
                int productCount = driverInfoBll.queryProductSubmitErrorByDriverIdAndRepId(bean, repertory_id);
                if (productCount > 0) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
                }else {
                    view.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }else {
                // Status 0 means not yet submitted; any other value is shown as a failure with its
                // error code and the message ThreadReqTools maps it to.
                if (bean.getNative_status() == 0) {
                    viewHolder.tv_invoice_list_status.setText("提交状态：未提交");
                    view.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    viewHolder.tv_invoice_list_status.setText("提交状态：提交失败（错误码：" + bean.getError_code() + "）\n" +
                            "原        因：" + ThreadReqTools.getErrorMsg(bean.getError_code()));
                    view.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
                }
            }

        }
        return view;
    }

    private class ViewHolder{
        /**
         * 序号
         */
        private TextView tv_invoice_serial;
        /**
         * 订单号
         */
        private TextView tv_invoice_list_invoiceno;
        /**
         * 车牌号码
         */
        private TextView tv_invoice_list_trainno;
        /**
         * 司机名称
         */
        private TextView tv_invoice_list_time;
        /**
         * 单位名称或提交状态
         */
        private TextView tv_invoice_list_status;

    }
}
