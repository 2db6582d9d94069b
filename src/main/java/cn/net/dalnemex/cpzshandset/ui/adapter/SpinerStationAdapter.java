/*
 * Shows stations in spinner-style rows through TextRowAdapter. The nested listener interface
 * carries the clicked row position back to whoever opened the popup.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;

import java.util.List;

/**
 * 起始站下拉列表适配器，每行显示站点名称。
 */
public class SpinerStationAdapter extends TextRowAdapter<StationManagerBean> {

    /**
     * 弹窗条目点击监听，回传被点击的行号
     */
    public static interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }

    private int selectIndex = 0; // 当前选中项

    public SpinerStationAdapter(List<StationManagerBean> datas) {
        super(datas, R.layout.spiner_item_layout, R.id.tv_spinner_item);
    }

    public void refreshData(List<StationManagerBean> datas, int selectIndex) {
        // The selected index is updated before setDatas, because setDatas notifies the view and
        // starts the redraw.
        this.selectIndex = selectIndex;
        setDatas(datas);
    }

    @Override
    protected String getText(StationManagerBean item) {
        // 拼接空串，名称为null时显示"null"而不抛异常
        return "" + item.getStationname();
    }
}
