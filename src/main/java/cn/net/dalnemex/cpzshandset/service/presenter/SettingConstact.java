/*
 * Declares a minimal view–presenter contract for a list screen: the view only takes an adapter,
 * and the presenter only receives the clicked item's position.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */
public interface SettingConstact {

    interface View extends BaseView<Presenter> {
        void setAdapter( BaseAdapter adapter);
    }

    interface Presenter extends BasePresenter {
        void onItemClickListener(int position);
    }
}
