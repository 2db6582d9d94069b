/*
 * Sets out a car sale entry screen. The View forwards clicks for the menu, back, car number check,
 * scanning, picture choice, date, list items and choiceCarNoLiscense, and the Presenter hears
 * decoded codes through scannerSuccess. The Presenter reads and writes the engine number, package
 * label, car number, client phone and VIN number through the View's getters and setters, and it
 * fills the sale list through an adapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface CarSaleConfigConstact {
    interface Presenter extends BasePresenter{

        void moreOptionClick();

        void backClick();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void carNoVerifyClick();

        /**
         * Carries a scanned code as a plain String, alongside the raw onActivityResult callback.
         */
        void scannerSuccess(String codePackage);

        void choicePictureClick();

        void scannerClick();

        void dataClick();

        void listItemClick();

        void listLongItemClick();

        void choiceCarNoLiscense();


    }

    interface View extends BaseView<Presenter> {


        void setPageTitle(String title);

        void setMoreOptionBtnVisiable(int visibility);

        void setMoreOptionBtnStr(String stringFromRes);

        void finishPage();

        void vibrate(int vibratorTime);

        void readQRCode();

        void setCarNoButton(int visibility);

        void setVinNumberVisiable(int visibility);

        void setClientTelVisiable(int visibility);

        void addCustomView(android.view.View view);

        void setBtnCarNoVerifyEnabled(boolean btnCarNoVerifyEnabled);

        void setEngineNumber(String codePackage);

        String getEngineNumber();

        /**
         * Returns an EditText under the name getDateTextView; EditText extends TextView, so the
         * widget works wherever a TextView is expected.
         */
        EditText getDateTextView();

        void setEngineNumberHint(String allowCodeCut);

        void setEngineNumberEnabled(boolean engineNumberEnabled);

        void setEngineNumberText(String s);

        void setPackageVisiable(int visibility);

        String getPackageLabel();

        String getClientTel();

        String getCarNo();

        String getVinNumber();

        void setPackageLabel(String packageLabel);

        void setCarNo(String carNo);

        void setClientTel(String clientTel);

        void setVinNumber(String vinNumber);

        void setPictureVisible(boolean billImageVisiable);

        void setBillImageCount(int count);

        void setSaleAdapter(BaseAdapter mBaseAdapter);

        String getCarNoLiscense();

        void setCarNoLiscense(String carNoLiscense);

        void setCarNoEnabled(boolean carNoEnabled);

        TextView getCarNoLiscenseTextView();

        /**
         * Written as android.view.View because the nested interface's own name, View, hides the
         * Android class here.
         */
        android.view.View getCarNoLiscenseView();
    }
}
