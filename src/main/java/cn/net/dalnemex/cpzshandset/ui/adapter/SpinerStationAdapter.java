package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;

import java.util.List;

/**
 * 起始站下拉列表适配器，每行显示站点名称。
 */
public class SpinerStationAdapter extends BaseAdapter {

    /**
     * 弹窗条目点击监听，回传被点击的行号
     */
    public static interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }

    private List<StationManagerBean> datas;
    private int selectIndex = 0; // 当前选中项

    public SpinerStationAdapter(List<StationManagerBean> datas) {
        this.datas = datas;
    }

    public void refreshData(List<StationManagerBean> datas, int selectIndex) {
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
        holder.tv_spinner_item.setText("" + datas.get(position).getStationname());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_spinner_item;
    }
}
