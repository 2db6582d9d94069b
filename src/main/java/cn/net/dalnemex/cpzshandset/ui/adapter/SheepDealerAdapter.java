/*
 * Backs a list of dealer entries. Each row inflates a single-text layout and shows the dealer name
 * followed by its market in full-width brackets. The caller hands over the list in the constructor
 * and can swap it later through refreshData, which also tells the attached list view to redraw.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.List;

/**
 * 设置经销商数据Adapter
 */
public class SheepDealerAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView mTextView;
    }

    /**
     * Held by reference, not copied, and must be non-null because getCount calls size on it.
     */
    private List<DealerBean> datas;

    public SheepDealerAdapter(List<DealerBean> datas) {
        this.datas = datas;
    }

    public void refreshData(List<DealerBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_text_item_layout, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_single_text_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String m;
        // A market that StringUtils.isEmpty reports as empty is replaced by an empty string, so a
        // dealer named Foo with such a market reads "Foo （  ）".
        if(StringUtils.isEmpty(datas.get(position).getMarket())){
            m = "";
        }else{
            m = datas.get(position).getMarket();
        }
        holder.mTextView.setText(datas.get(position).getName() + " （ " + m + " ）");
        return convertView;
    }
}
