/*
 * Builds list rows from Vu objects. For a new row, it creates an instance of the subclass's Vu
 * class by reflection, initializes it and tags its view with it. A recycled row gets its Vu back
 * from the tag. The shared vu field is set before onBindListItemVu runs, so subclasses bind into
 * vu for the current position only.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.ui.vus.Vu;

/**
 * 以Vu作为条目视图的适配器基类。新行由getVuClass()给出的类创建Vu并初始化，
 * 复用行从tag取回Vu；绑定前vu指向当前行，子类在onBindListItemVu中填充它。
 */
public abstract class BasePresenterAdapter<V extends Vu> extends BaseAdapter {

    /**
     * Only valid during onBindListItemVu; the next getView call replaces it.
     */
    protected V vu;

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure is rethrown
                // as an unchecked exception.
                vu = getVuClass().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            vu.init(LayoutInflater.from(parent.getContext()), parent);
            convertView = vu.getView();
            // The tag is what lets the else branch recover the Vu from a recycled row.
            convertView.setTag(vu);
        } else {
            vu = (V) convertView.getTag();
        }
        onBindListItemVu(position);
        return convertView;
    }

    /**
     * 把第position条数据绑定到当前的vu
     */
    protected abstract void onBindListItemVu(int position);

    /**
     * 条目视图类，需有无参构造函数
     */
    protected abstract Class<V> getVuClass();
}
