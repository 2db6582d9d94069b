/*
 * Base for BaseAdapter subclasses that bind rows through a ViewHolder; getView asks the subclass
 * for a holder and returns that holder's row view. ViewHolder.get inflates a new row and tags it
 * with its holder when no recycled view is passed. Otherwise it reads the holder back from the
 * recycled view's tag. The holder's findViewById searches for a child once and then serves it from
 * a cache keyed by id.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类：子类在getViewHolder中通过ViewHolder.get取得（或复用）条目视图并绑定数据。
 */
public abstract class BaseArrayListAdapter<T> extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewHolder(convertView, parent, position).getConvertView();
    }

    public abstract ViewHolder getViewHolder(View convertView, ViewGroup parent, int position);

    /**
     * 条目视图的持有者，挂在条目视图的tag上，缓存已查找过的子控件
     */
    public static class ViewHolder {
        /**
         * Cache of child views keyed by view id; it lives as long as the row does.
         */
        private final SparseArray<View> views = new SparseArray<View>();
        private final View convertView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            // attachToRoot is false because the ListView adds the row to itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // This tag is how get() finds the holder again when the row is recycled.
            convertView.setTag(this);
        }

        /**
         * convertView为空时加载layoutId并新建持有者，否则取回它tag上的持有者
         */
        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId);
            }
            // Relies on every recycled row having been created by the constructor above, so its
            // tag is a ViewHolder.
            return (ViewHolder) convertView.getTag();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                // A hit is stored, so later binds of the same row skip the tree search.
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
