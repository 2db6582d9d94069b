/*
 * Shows plain strings in spinner-style popup rows through TextRowAdapter. Its listener interface
 * passes the clicked row position back to the popup's owner.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;

import java.util.List;

/**
 * 下拉弹窗的文字列表适配器，每行显示一个字符串。
 */
public class ListTextAdapter extends TextRowAdapter<String> {

    /**
     * 弹窗条目点击监听，回传被点击的行号
     */
    public static interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }

    private int selectIndex = 0; // 当前选中项

    public ListTextAdapter(List<String> texts) {
        super(texts, R.layout.spiner_item_layout, R.id.tv_spinner_item);
    }

    public void refreshData(List<String> texts, int selectIndex) {
        // The index is stored before the list swap, because setDatas notifies the view and starts
        // the redraw.
        this.selectIndex = selectIndex;
        setDatas(texts);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
