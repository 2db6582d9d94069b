/*
 * Shows unpack history records as list rows, one per UnpackBean, with no placeholder row. Each row
 * gets a descending serial number, the label id split into groups of four digits, and its submit
 * status, coloured white or with the error colour. Views are recycled through a ViewHolder kept in
 * the view's tag. refreshData swaps the list and triggers a redraw.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.UnpackBean;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;

import java.util.List;

public class UnpackHisListAdapter extends BaseAdapter {

    /**
     * Must not be null, since every adapter method reads it directly.
     */
    private List<UnpackBean> unpacks;

    public UnpackHisListAdapter(List<UnpackBean> unpacks){
        this.unpacks = unpacks;
    }

    public void refreshData(List<UnpackBean> unpacks){
        this.unpacks = unpacks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list yields zero rows; unlike the other adapters there is no placeholder view.
        return unpacks.size();
    }

    @Override
    public Object getItem(int i) {
        return unpacks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_unpack_his_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.lin_unpack_adapter_item_root = view.findViewById(R.id.lin_unpack_adapter_item_root);
            viewHolder.tv_unpack_his_serial = view.findViewById(R.id.tv_unpack_his_serial);
            viewHolder.tv_unpack_his_unpackage_label = view.findViewById(R.id.tv_unpack_his_unpackage_label);
            viewHolder.tv_unpack_his_status = view.findViewById(R.id.tv_unpack_his_status);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The serial counts down from the list size, so the first row shows the highest number.
        viewHolder.tv_unpack_his_serial.setText("" + (unpacks.size() - i));
        UnpackBean bean = unpacks.get(i);
        // The regex adds two spaces after each run of four digits that is not at the end:
        // "12345678" becomes "1234  5678" and "123456" becomes "1234  56".
        viewHolder.tv_unpack_his_unpackage_label.setText(bean.getLabel_id().replaceAll("\\d{4}(?!$)", "$0  "));

        // Both branches set the background, so a recycled row does not keep the previous row's
        // colour; a nonzero status shows the error code and its message.
        if(bean.getStatus() == 0) {
            viewHolder.lin_unpack_adapter_item_root.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_unpack_his_status.setText("状态：未提交");
        }else{
            viewHolder.lin_unpack_adapter_item_root.setBackgroundColor(context.getResources().getColor(R.color.adapter_item_error_color));
            viewHolder.tv_unpack_his_status.setText("状态：提交失败(错误码：" + bean.getError_code() + ")\n" +
                    "原因：" + ThreadReqTools.getErrorMsg(bean.getError_code()));
        }

        return view;
    }

    private class ViewHolder {
        private TextView tv_unpack_his_serial;
        private TextView tv_unpack_his_unpackage_label;

        private TextView tv_unpack_his_status;

        /**
         * The root layout, whose background colour signals the submit status.
         */
        private View lin_unpack_adapter_item_root;
    }
}
