/*
 * Binds a list of HandsetOperation entries to grid cells that each show the operation's icon and
 * name. Cells are inflated once and then recycled. The ViewHolder of looked-up views rides on each
 * cell's tag, so later binds only set the image and the text. refreshData swaps in the whole list
 * and redraws.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private List<HandsetOperation> homeBeans;

    public HomeAdapter(List<HandsetOperation> homeBeans) {
        this.homeBeans = homeBeans;
    }

    /**
     * The list reference is replaced, not copied, so later changes the caller makes to it show on
     * the next redraw.
     */
    public void refreshData(List<HandsetOperation> homeBeans) {
        this.homeBeans = homeBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return homeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return homeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled cell already carries its holder in its tag; only new cells are inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_home_item, parent, false);
            holder = new ViewHolder();
            holder.image_main_icon = convertView.findViewById(R.id.image_main_icon);
            holder.tv_main_name = convertView.findViewById(R.id.tv_main_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image_main_icon.setImageResource(homeBeans.get(position).getResId());
        holder.tv_main_name.setText(homeBeans.get(position).getOptionName());
        return convertView;
    }

    /**
     * Cached views for one cell, stored as the cell's tag.
     */
    private class ViewHolder {
        private ImageView image_main_icon;
        private TextView tv_main_name;
    }
}
