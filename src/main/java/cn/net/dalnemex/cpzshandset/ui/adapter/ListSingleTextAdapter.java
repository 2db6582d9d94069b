/*
 * Shows plain strings in single-text rows, for example consignee names or delivery addresses,
 * through TextRowAdapter.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;

import java.util.List;

/**
 * 单行文字列表适配器，每行显示一个字符串（收货人、收货地址等）。
 */
public class ListSingleTextAdapter extends TextRowAdapter<String> {

    public ListSingleTextAdapter(List<String> datas) {
        super(datas, R.layout.single_text_item_layout, R.id.tv_single_text_item);
    }

    public void refreshData(List<String> datas) {
        setDatas(datas);
    }

    @Override
    protected String getText(String item) {
        // Strings are shown unchanged; TextView shows a null entry as an empty row.
        return item;
    }
}
