/*
 * Builds the presenters for the replenish bing screens, a history list and a single-label scanner,
 * and only for the jin liquor handset mode. Every other cpzsType value gets null from both
 * builders. No state is kept, so each call returns a fresh presenter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.bing.replenish.jinLiquor.JinLiquorReplenishBingListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.bing.replenish.jinLiquor.JinLiquorReplenishBingSingleLSPresenter;

public class BingConfigCreateTools {

    //普通list的创建
    public OptionHisListStyleConstact.Presenter createReplenidhBingListPresenter(int cpzsType,
                                                                                  Context currentActivity,
                                                                                  OptionHisListStyleConstact.View mview,
                                                                                  Intent intent) {

        // Unlike the list builders in the activate and back-warehouse factories, this list
        // presenter receives the intent, passed after the view and the context.
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                presenter = new JinLiquorReplenishBingListPresenter(mview, currentActivity, intent);
                break;
            default:
                break;
        }


        return presenter;
    }


    //普通扫码创建
    public SingleLabelScannerConstact.Presenter createReplenidhBingSingleLabelScannerPresenter
    (int cpzsType, Context currentActivity, SingleLabelScannerConstact.View
            mview, Intent intent) {

        // Has the same single case as the list builder, so a mode gets both bing presenters or
        // neither. A null from either means the mode has no bing flow here.
        SingleLabelScannerConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                presenter = new JinLiquorReplenishBingSingleLSPresenter(mview, currentActivity,
                        intent);
                break;
            default:
                break;
        }

        return presenter;
    }
}
