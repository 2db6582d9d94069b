/*
 * Shows products in single-text rows through TextRowAdapter; the displayed text comes only from
 * the product's name.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.List;

/**
 * 产品列表适配器，每行显示产品名称（名称为null时显示"null"）。
 */
public class ProductAdapter extends TextRowAdapter<Product> {

    public ProductAdapter(List<Product> datas) {
        super(datas, R.layout.single_text_item_layout, R.id.tv_single_text_item);
    }

    public void refreshData(List<Product> datas) {
        // Replaces the backing list and notifies the list view to redraw.
        setDatas(datas);
    }

    @Override
    protected String getText(Product item) {
        return "" + item.getName();
    }
}
