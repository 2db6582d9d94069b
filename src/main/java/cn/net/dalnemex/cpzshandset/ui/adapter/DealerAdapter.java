package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;

import java.util.List;

/**
 * 经销商列表适配器，每行显示经销商名称。
 */
public class DealerAdapter extends BaseAdapter {

    private List<DealerInfoBean> datas;

    public DealerAdapter(List<DealerInfoBean> datas) {
        this.datas = datas;
    }

    public void refreshData(List<DealerInfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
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
        holder.mTextView.setText("" + datas.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView mTextView;
    }
}
