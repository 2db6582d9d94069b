/*
 * Declares a display-only view–presenter contract: the presenter adds nothing to BasePresenter,
 * and the view only takes an adapter, a title and an extra custom view.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */
public interface UploadStatusConstact {

    interface View extends BaseView<Presenter> {
        void setAdapter( BaseAdapter adapter);
        void addCustomView( android.view.View view);
        void setPageTitle(String title);
    }

    interface Presenter extends BasePresenter {
    }
}
