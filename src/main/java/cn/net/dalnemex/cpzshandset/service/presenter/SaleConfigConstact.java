/*
 * Declares a view–presenter contract for a form with a sale area and a declaration text field. The
 * presenter gets onResume, option clicks and the passed-on onActivityResult, and fills labels
 * through the view; getEtSaleDeclareStr is how it reads back what the user typed.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */

public interface SaleConfigConstact {

    interface View extends BaseView<Presenter> {
        void setPageTitle(String title);
        void finishPage();
        void addMiddleCustomView(android.view.View view);
        void setMoreOptionStr(String moreOptionStr);
        void setSaleLabelStr(String saleLabelStr);
        void setSaleArea(String saleAreaStr);
        void setEtSaleDeclareStr(String saleDeclare);
        String getEtSaleDeclareStr();
    }

    interface Presenter extends BasePresenter {
        void onResume();

        void moreOptionClick();

        void choiceSaleAddressClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
