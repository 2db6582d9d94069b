/*
 * Frames a history list screen. The View forwards back, menu, item taps and long taps by position,
 * upload of the whole list, resume, activity results and scanned codes. The Presenter answers
 * through the adapter, title and bottom button setters, QR reading and vibration.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface OptionHisListStyleConstact {

    interface Presenter extends BasePresenter{

        void backBtnClick();

        void moreOptionClick();

        void onItemClickListener(int position);

        void onItemLongClickListener(int position);

        void uploadAllHisList();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Decoded codes arrive here as a String, apart from the raw onActivityResult callback.
         */
        void scannerSuccess(String code);
    }

    interface View extends BaseView<Presenter> {

        void setPageTitle(String title);

        void setMoreOptionText(String pageTitle);

        void setAdapter(BaseAdapter adapter);

        void finishPage();

        void setBottomBtnVisibility(int visibility);

        void setBottomText(String bottomSource);

        void vibrate(int vibratorTime);

        void readQRCode();

        void setMoreOptionVisibility(int visibility);
    }
}
