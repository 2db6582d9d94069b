/*
 * Binds farmers to spinner-style rows, one name per row, through TextRowAdapter. The nested
 * listener interface lets a popup report a clicked row position to its owner.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.valsavik.prot.handset.bean.res.FarmerBean;

import java.util.List;

/**
 * 养殖户下拉列表适配器，每行显示养殖户名称。
 */
public class FarmerListAdapter extends TextRowAdapter<FarmerBean> {

    /**
     * 弹窗条目点击监听，回传被点击的行号
     */
    public static interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }

    private int selectIndex = 0; // 当前选中项

    public FarmerListAdapter(List<FarmerBean> datas) {
        super(datas, R.layout.spiner_item_layout, R.id.tv_spinner_item);
    }

    public void refreshData(List<FarmerBean> datas, int selectIndex) {
        // The index is stored first; setDatas then swaps the list and notifies the view, so the
        // redraw comes after both are updated.
        this.selectIndex = selectIndex;
        setDatas(datas);
    }

    @Override
    protected String getText(FarmerBean item) {
        // 拼接空串，名称为null时显示"null"而不抛异常
        return "" + item.getName();
    }
}
