/*
 * Lists settings options in single-text rows. getItemId returns the position, so a click handler
 * can use the id directly as an index into the list.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;

import java.util.List;

/**
 * 设置项列表适配器，每行显示设置项名称，行号即设置项在列表中的位置。
 */
public class SettingAdapter extends TextRowAdapter<HandsetSettingOption> {

    public SettingAdapter(List<HandsetSettingOption> datas) {
        super(datas, R.layout.single_text_item_layout, R.id.tv_single_text_item);
    }

    @Override
    protected String getText(HandsetSettingOption item) {
        // Without a "" prefix the name goes to setText as it is, so a null name shows as an empty
        // row.
        return item.getSettingOptionName();
    }
}
