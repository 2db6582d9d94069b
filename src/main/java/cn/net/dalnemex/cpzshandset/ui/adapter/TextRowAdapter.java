/*
 * Holds the shared list plumbing for adapters that show one text per row. Subclasses pass a row
 * layout and a text view id, and say how to turn an item into text. The list reference is held,
 * not copied; setDatas swaps it and calls notifyDataSetChanged so the view rebinds. Each row comes
 * from BaseArrayListAdapter.ViewHolder, which reuses recycled rows and caches the text view
 * lookup.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.ui.adapter.base.BaseArrayListAdapter;

import java.util.List;

/**
 * 单行文字列表适配器基类，每行一个文字控件，显示getText给出的条目文字。
 */
public abstract class TextRowAdapter<T> extends BaseArrayListAdapter<T> {

    private List<T> datas;
    private final int layoutId; // 行布局
    private final int textId;   // 行内文字控件

    protected TextRowAdapter(List<T> datas, int layoutId, int textId) {
        this.datas = datas;
        this.layoutId = layoutId;
        this.textId = textId;
    }

    protected void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    protected abstract String getText(T item);

    @Override
    public int getCount() {
        // The list must not be null; it is read on every layout pass.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an id points at a different item after setDatas.
        return position;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, layoutId);
        TextView textView = holder.findViewById(textId);
        // The text is fetched fresh on every bind, so a reused row never keeps an earlier item's
        // text.
        textView.setText(getText(datas.get(position)));
        return holder;
    }
}
