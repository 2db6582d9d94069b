/*
 * Declares a view–presenter contract for a warehouse form with an optional sale area and a
 * declaration text. The presenter gets onResume, more-option and sale-area clicks and the
 * passed-on onActivityResult. It fills the labels, toggles visibility and adds middle and bottom
 * custom views through the view.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */

public interface WarehouseConfigConstact {

    interface View extends BaseView<Presenter> {
        void setPageTitle(String title);

        void setMoreOptionVisiable(int visibility);

        void addMiddleCustomView(android.view.View view);

        void finishPage();

        void setMoreOptionStr(String moreOptionStr);

        void addBottomCustomView(android.view.View bottomView);

        void setWarehouseLabelStr(String str);

        void setSaleAreaVisiable(int visibility);

        void setSaleAreaStr(String str);
        /**
         * The declaration can be written to an editable field or a read-only TextView, and only
         * the editable one can be read back through getEtWarehousDeclareStr.
         */
        void setEtWarehousDeclareStr(String declareStr);
        void setTVWarehousDeclareStr(String declareStr);
        String getEtWarehousDeclareStr();
    }

    interface Presenter extends BasePresenter {
        void onResume();

        void moreOptionClick();

        void choiceSaleAreaClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
