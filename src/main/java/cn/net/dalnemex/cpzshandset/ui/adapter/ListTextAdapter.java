package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;

import java.util.List;

/**
 * 下拉弹窗的文字列表适配器，每行显示一个字符串。
 */
public class ListTextAdapter extends BaseAdapter {

    /**
     * 弹窗条目点击监听，回传被点击的行号
     */
    public static interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }

    private List<String> texts;
    private int selectIndex = 0; // 当前选中项

    public ListTextAdapter(List<String> texts) {
        this.texts = texts;
    }

    public void refreshData(List<String> texts, int selectIndex) {
        this.texts = texts;
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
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
        holder.tv_spinner_item.setText(texts.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_spinner_item;
    }
}
