/*
 * Lists CarNoBean entries, one row per bean, showing plate number, part count and pickup date in a
 * three-text-view layout. There is no placeholder row, so an empty list shows nothing. refreshData
 * swaps in a new list and redraws.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.CarNoBean;

import java.util.List;

public class CarNoAdapter extends BaseAdapter {

    private List<CarNoBean> list;

    public CarNoAdapter(List<CarNoBean> list) {
        this.list = list;
    }

    /**
     * Keeps the given list itself and rebinds the visible rows.
     */
    public void refreshData(List<CarNoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows for an empty list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder = null;
        // The holder is created once per inflated row and fetched from the tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_2_tv_item, parent, false);
            holder = new ViewHolder();
            holder.tv_item1 = (TextView) convertView.findViewById(R.id.tv_item1);
            holder.tv_item2 = (TextView) convertView.findViewById(R.id.tv_item2);
            holder.tv_item3 = (TextView) convertView.findViewById(R.id.tv_item3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarNoBean bean = list.get(position);
        holder.tv_item1.setText("车  牌  号：" + bean.getCarNo());
        holder.tv_item2.setText("配件个数：" + bean.getNum());
        // Only the first ten characters of the date are shown, so a value shaped like yyyy-MM-dd
        // HH:mm:ss keeps yyyy-MM-dd. A null or empty date shows blank, and a non-empty value
        // shorter than ten characters makes substring throw StringIndexOutOfBoundsException.
        String lingliaotime = "";
        if (!"".equals(bean.getCarDate()) && bean.getCarDate() != null)
            lingliaotime = bean.getCarDate().substring(0, 10);
        holder.tv_item3.setText("领料日期：" + lingliaotime);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_item1;
        TextView tv_item2;
        TextView tv_item3;
    }
}
