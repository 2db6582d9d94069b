/*
 * Shows one row per date string, listing how many labels were counted for each handset operation
 * on that date, or a single placeholder row when there are no dates. For every row bound, getView
 * queries uploadStatusBll once per operation in homeBeans, passing the operation code and the date
 * string. Rows are recycled through a ViewHolder. Both lists are held as given, and no method
 * replaces them.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;

import java.util.List;

public class UploadStatusAdapter extends BaseAdapter {

    /**
     * View type codes; they must lie between 0 and getViewTypeCount() - 1.
     */
    private int NO_DATE_VIEW = 0;
    private int NORMAL_VIEW = 1;

    /**
     * One row per entry; each string is both shown in the row and passed unchanged to the count
     * query.
     */
    private List<String> dates;
    /**
     * Operations listed in every row, in this list's order.
     */
    private List<HandsetOperation> homeBeans;
    private UploadStatusBll uploadStatusBll;

    public UploadStatusAdapter(List<String> dates, List<HandsetOperation> homeBeans, UploadStatusBll uploadStatusBll) {
        this.dates = dates;
        this.homeBeans = homeBeans;
        this.uploadStatusBll = uploadStatusBll;
    }


    @Override
    public int getCount() {
        // No dates still gives one row, which holds the placeholder message.
        return dates.size() == 0 ? 1 : dates.size();
    }

    @Override
    public Object getItem(int i) {
        return dates.size() == 0 ? i : dates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type at a given moment, decided by whether the date list is
        // empty.
        return dates.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // The placeholder is inflated fresh each time; its text refers to the last seven days.
        if (getItemViewType(i) == NO_DATE_VIEW){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view,viewGroup,false);
            TextView tv_no_data_tips = view.findViewById(R.id.tv_no_data_tips);
            tv_no_data_tips.setText("最近七天都没有提交数据呢！快去提交吧^_^");
        }else {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_upload_status_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_date_str = view.findViewById(R.id.tv_date_str);
                viewHolder.tv_content_str = view.findViewById(R.id.tv_content_str);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_date_str.setText("时间：" + dates.get(i));
            StringBuilder builder = new StringBuilder();
            // Issues one count query per operation each time the row is bound; with three
            // operations the content holds three lines of the form "name：count 个", each ending in
            // a newline.
            for (HandsetOperation bean : homeBeans){
                builder.append(bean.getOptionName() + "：");
                int labelCount = uploadStatusBll.queryLabelCountByOptionAndDate(bean.getOption(), dates.get(i));
                builder.append(labelCount + " 个");
                builder.append("\n");
            }
            viewHolder.tv_content_str.setText(builder.toString());
        }
        return view;
    }

    private class ViewHolder {
        private TextView tv_date_str;
        private TextView tv_content_str;
    }
}
