/*
 * Lays out the home screen contract: the Presenter handles logout, a tap on a list item by
 * position and a new Intent delivered to the screen, and the View shows a title, an adapter and
 * the logout button and can close itself.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface HomeConstact {
    interface Presenter extends BasePresenter{

        void logoutClick();

        void onItemClickListener(int position);

        void onNewIntent(Intent intent);
    }

    interface View extends BaseView<Presenter> {
        void setHomeTitle(String service_item);

        void setAdapter(BaseAdapter adapter);

        void setLogoutVisibility(int visibility);

        void finishPage();
    }
}
