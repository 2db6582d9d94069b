/*
 * Binds work groups to spinner-style rows, one name per row, through TextRowAdapter. The selected
 * index is kept alongside the list.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;

import java.util.List;

/**
 * 班组下拉列表适配器，每行显示班组名称。
 */
public class GroupInfoAdapter extends TextRowAdapter<LiqueurGroupInfoBean> {

    private int selectIndex = 0; // 当前选中项

    public GroupInfoAdapter(List<LiqueurGroupInfoBean> datas) {
        super(datas, R.layout.spiner_item_layout, R.id.tv_spinner_item);
    }

    public void refreshData(List<LiqueurGroupInfoBean> datas, int selectIndex) {
        // The index is stored before setDatas, because setDatas notifies the view and starts the
        // redraw.
        this.selectIndex = selectIndex;
        setDatas(datas);
    }

    @Override
    protected String getText(LiqueurGroupInfoBean item) {
        // 拼接空串，名称为null时显示"null"而不抛异常
        return "" + item.getName();
    }
}
