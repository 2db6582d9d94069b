/*
 * Joins a packing screen to its Presenter. The View forwards menu, back, resume, activity results,
 * single and batch pack clicks and a scan button. The Presenter reads and writes the package
 * label, PreditCount and description through the View and toggles which buttons are shown.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface PackConfigConstact {
    interface Presenter extends BasePresenter{

        void moreOptionClick();

        void backClick();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void singlePackClick();

        void batchPackClick();

        void btnScannerClick();
    }

    interface View extends BaseView<Presenter> {

        void setPageTitle(String title);

        void setMoreOptionBtnVisiable(int visibility);

        void setMoreOptionBtnStr(String stringFromRes);

        void finishPage();

        void addCustomView(android.view.View view);

        void setPackageLabelVisibility(int visibility);

        void setSinglePackBtnVisiable(int visibility);

        void setBatchPackBtnVisiable(int visibility);

        String getPackageLabel();

        /**
         * The count is read as a String, so any parsing to a number falls to the caller.
         */
        String getPreditCount();

        String getDescribe();

        void setPackageLabel(String packageStr);

        void setPreditCount(String preditCountStr);

        void setDescribe(String describeStr);

        void readQRCode();
    }
}
