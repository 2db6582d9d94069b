/*
 * Shows handset operation types in spinner-style rows, one operation name per row, through
 * TextRowAdapter.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;

import java.util.List;

/**
 * 操作类型下拉列表适配器，每行显示操作名称。
 */
public class OptionModeAdapter extends TextRowAdapter<HandsetOperation> {

    private int selectIndex = 0; // 当前选中项

    public OptionModeAdapter(List<HandsetOperation> datas) {
        super(datas, R.layout.spiner_item_layout, R.id.tv_spinner_item);
    }

    public void refreshData(List<HandsetOperation> datas, int selectIndex) {
        // The index is stored before setDatas, because setDatas notifies the view and starts the
        // redraw.
        this.selectIndex = selectIndex;
        setDatas(datas);
    }

    @Override
    protected String getText(HandsetOperation item) {
        // 拼接空串，名称为null时显示"null"而不抛异常
        return "" + item.getOptionName();
    }
}
