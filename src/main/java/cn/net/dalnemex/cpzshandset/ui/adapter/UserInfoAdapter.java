/*
 * Shows responsible users (sales staff) in single-text rows through TextRowAdapter; each row shows
 * the username.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

/**
 * 负责人（销售人员）列表适配器，每行显示用户名。
 */
public class UserInfoAdapter extends TextRowAdapter<ResponsibleUserInfoBean> {

    public UserInfoAdapter(List<ResponsibleUserInfoBean> datas) {
        super(datas, R.layout.single_text_item_layout, R.id.tv_single_text_item);
    }

    public void refreshData(List<ResponsibleUserInfoBean> datas) {
        // Replaces the backing list and notifies the list view to redraw.
        setDatas(datas);
    }

    @Override
    protected String getText(ResponsibleUserInfoBean item) {
        // Concatenating with "" shows a null username as "null" instead of throwing.
        return "" + item.getUsername();
    }
}
