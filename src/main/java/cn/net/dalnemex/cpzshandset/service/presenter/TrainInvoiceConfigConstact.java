/*
 * Declares a view–presenter contract for a train dispatch form. The view works as a field store:
 * through paired getters and setters the presenter reads and writes the letter, train number,
 * start and end station, date, order number and consignee. The presenter can also get the selector
 * views and their TextViews directly. The choice methods and complete are the user's entry points,
 * and onResume and onActivityResult are passed on from the host.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */

public interface TrainInvoiceConfigConstact {

    interface View extends BaseView<Presenter> {
        void finishPage();
        void setPageTitle(String title);
        void setMoreOptionStr(String str);
        void addCustomView(android.view.View view);
        /**
         * These getters return live widgets rather than values, so presenter code touching them
         * has to run on Android's UI thread.
         */
        android.view.View getLetterView();
        android.view.View getStartStationView();
        TextView getLetterTextView();
        TextView getStartStationTextView();
        TextView getDateTextView();
        String getConsigneeStr();
        String getOrderNo();
        String getEndStationName();
        String getTrainNo();
        String getDate();
        void setDate(String date);
        String getTrainLetter();
        void setTrainLetter(String trainNo);
        void setTrainNo(String trainNo);
        void setStartStation(String trainNo);
        void setOrderNo(String orderNo);
        void setConsigneeStr(String consignee);
        void setEndStation(String endStation);
    }

    interface Presenter extends BasePresenter {
        void choiceTrainLetter();

        void choiceStartStation();

        void choiceDate();

        void choiceConsigneeClick();

        void complete();

        void backClick();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void moreOptionClick();

        void choiceEndStation();
    }
}
