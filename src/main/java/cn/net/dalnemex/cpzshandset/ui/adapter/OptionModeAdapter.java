package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;

import java.util.List;

/**
 * 操作类型下拉列表适配器，每行显示操作名称。
 */
public class OptionModeAdapter extends BaseAdapter {

    private List<HandsetOperation> datas;
    private int selectIndex = 0; // 当前选中项

    public OptionModeAdapter(List<HandsetOperation> datas) {
        this.datas = datas;
    }

    public void refreshData(List<HandsetOperation> datas, int selectIndex) {
        this.datas = datas;
        this.selectIndex = selectIndex;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tv_spinner_item = (TextView) convertView.findViewById(R.id.tv_spinner_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 拼接空串，名称为null时显示"null"而不抛异常
        holder.tv_spinner_item.setText("" + datas.get(position).getOptionName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_spinner_item;
    }
}
