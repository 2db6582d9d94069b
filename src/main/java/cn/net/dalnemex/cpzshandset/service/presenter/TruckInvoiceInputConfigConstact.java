/*
 * Declares a view–presenter contract for a truck input form that extends the truck dispatch fields
 * with an end-station detail, group info and a responsible person. It adds visibility switches for
 * the order number, start station, driver block, single and pallet buttons, bottom area and
 * more-option. One view can therefore take several layouts chosen by the presenter. The
 * presenter's entry points are the single and pallet buttons, the choice and input clicks,
 * complete, back and more-option, with onResume and onActivityResult passed on from the host.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */

public interface TruckInvoiceInputConfigConstact {

    interface View extends BaseView<Presenter> {
        void finishPage();
        void setPageTitle(String title);
        void setMoreOptionStr(String str);
        void addCustomView(android.view.View view);
        android.view.View getTruckNoProvinceView();
        android.view.View getStartStationView();
        TextView getTruckNoProvinceTextView();
        TextView getStartStationTextView();
        TextView getDateTextView();
        /**
         * The group info has both a widget getter and a string getter and setter, so the presenter
         * can read the value or work on the widget.
         */
        TextView getGroupInfoTextView();
        String getConsigneeStr();
        String getOrderNo();
        String getEndStationName();
        String getDate();
        void setDate(String date);
        String getTruckNo();
        void setTruckNo(String truckNo);
        String getTruckNoProvince();
        String getDriverName();
        String getDriverTel();
        void setDriverName(String driverName);
        void setDriverTel(String driverTel);
        void setTruckNoProvince(String trainNo);
        void setStartStation(String trainNo);
        void setOrderNo(String orderNo);
        void setConsigneeStr(String consignee);
        void setEndStation(String endStation);

        void setEndStationDetail(String endStationDetail);

        String getEndStationDetail();

        String getGroupInfo();

        void setGroupInfo(String groupInfo);

        /**
         * Each of these setters takes an int visibility, so the order number, start station,
         * driver block, buttons and bottom area can be shown or hidden independently without
         * another view type.
         */
        void setOrderNoVisiable(int orderNoVisiable);

        void setStartStationVisiable(int startStationVisiable);

        void setResponsiblePersonVisibiliy(int visibility);

        void setResponsiblePersonStr(String responsiblePersonStr);

        void setSingleBtnVisibiliy(int visibility);

        void setPalletBtnVisibiliy(int visibility);
        void setBottomViewVisibiliy(int visibility);

        void setDriverInfoVisiable(int visibility);

        android.view.View getGroupInfoView();

        void setMoreOptionVisibiliy(int moreOptionVisiable);
    }

    interface Presenter extends BasePresenter {
        void choiceTruckNoProvince();

        void singleBtnClick();

        void palletBtnClick();


        void choiceStartStation();

        void choiceDate();

        /**
         * The end station is chosen by code here, and its detail is typed in separately through
         * inputEndStationDetail.
         */
        void choiceEndStationCode();

        void inputEndStationDetail();

        void choiceGroupInfo();

        void inputConsignee();

        void complete();

        void backClick();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void moreOptionClick();
    }
}
