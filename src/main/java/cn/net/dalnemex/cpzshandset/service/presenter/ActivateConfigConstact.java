/*
 * Pairs a Presenter and a View for an activation screen in the model-view-presenter style. The
 * View forwards button clicks, resume and activity results to the Presenter, and the Presenter
 * drives the View back through setters for the title, button labels and field visibility. Product
 * name, id, date and the other fields live in the View, so the Presenter reads and writes them
 * through the matching getter and setter pairs.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface ActivateConfigConstact {
    interface Presenter extends BasePresenter{

        void moreOptionClick();

        void choiceProductClick();

        void singleActivateClick();

        void batchActivateClick();

        void packageRelationActivateClick();

        void backClick();

        void onResume();

        /**
         * Takes the same three parameters as Android's Activity.onActivityResult, so a host
         * activity can hand its callback over unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void choiceProductDateClick();
    }

    interface View extends BaseView<Presenter> {

        void setPageTitle(String title);

        /**
         * Visibility arrives as an int, the same type that Android's View.setVisibility takes.
         */
        void setMoreOptionBtnVisiable(int visibility);

        void setMoreOptionBtnStr(String stringFromRes);

        void setBatchActivateBtnVisiable(int visiable);

        void setPackageRelationActivateBtnVisiable(int visiable);

        void setSingleActivateBtnVisiable(int visiable);

        void setSingleActivateBtnStr(String stringFromRes);

        void setEmplateChoiceBtnStr(String content);

        void setProductDateVisiable(int visibility);

        void setProductNameVisiable(int visibility);

        void setProductCodeVisiable(int visibility);

        void vibrate(int vibratorTime);

        void readQRCode();

        void finishPage();

        String getPName();

        void setPName(String pName);

        String getPId();

        void setPId(String pId);

        String getPNid();

        void setPNid(String pNid);

        void setSetProductIdStr(String setProductIdStr);

        /**
         * Hands out the date widget itself, so the Presenter can act on it directly and not only
         * through strings.
         */
        TextView getDateTextView();

        String getProductDate();

        void setProductDate(String productDate);

        void addCustomView(android.view.View view);
    }
}
