/*
 * Shows dealers in single-text rows; item lookup, ids and row binding all come from
 * TextRowAdapter.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;

import java.util.List;

/**
 * 经销商列表适配器，每行显示经销商名称。
 */
public class DealerAdapter extends TextRowAdapter<DealerInfoBean> {

    public DealerAdapter(List<DealerInfoBean> datas) {
        super(datas, R.layout.single_text_item_layout, R.id.tv_single_text_item);
    }

    public void refreshData(List<DealerInfoBean> datas) {
        // Swaps in the new list and notifies the list view, which then redraws.
        setDatas(datas);
    }

    @Override
    protected String getText(DealerInfoBean item) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        return "" + item.getName();
    }
}
