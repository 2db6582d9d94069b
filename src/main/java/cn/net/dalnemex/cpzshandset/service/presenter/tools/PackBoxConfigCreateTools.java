/*
 * Builds the presenters for the packing-relation screens that pair items into bottle boxes and
 * gift boxes (礼盒、瓶箱). Each method switches on a handset version tag, and every one of them handles
 * only HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE. That is a different constant from the
 * HANDSET_JIN_LIQUOR_VERSION_MODE tag used by the outbound factory. Any other tag leaves the
 * result null, and each call constructs a new presenter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox.JinLineBottleBoxConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox.JinLineBottleBoxListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox.JinLineBottleBoxSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox.JinLineBottleBoxSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.giftBox.JinLineGiftBoxListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.giftBox.JinLineGiftBoxSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.giftBox.JinLineGiftBoxSubListPresenter;

/**
 * 打包关系：礼盒、瓶箱
 */
public class PackBoxConfigCreateTools {
    /**
     * Bottle-box list presenter, built from context and view only, in that order. The scanner
     * factories below take view before context instead.
     */
    public OptionHisListStyleConstact.Presenter createPackBottleBoxListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                presenter = new JinLineBottleBoxListPresenter(context, view);
                break;
        }
        return presenter;
    }

    /**
     * Sub-list presenter for one bottle box. Unlike the top-level list, it also receives
     * argsIntent, so the launching Intent reaches the presenter.
     */
    public OptionHisListStyleConstact.Presenter createPackBottleBoxSubListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                presenter = new JinLineBottleBoxSubListPresenter(context, view, argsIntent);
                break;
        }
        return presenter;
    }

    /**
     * Gift-box counterpart of the bottle-box list factory, with the same (context, view)
     * constructor order and the same single supported tag.
     */
    public OptionHisListStyleConstact.Presenter createPackGiftBoxListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                presenter = new JinLineGiftBoxListPresenter(context, view);
                break;
        }
        return presenter;
    }

    public OptionHisListStyleConstact.Presenter createPackGiftBoxSubListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                presenter = new JinLineGiftBoxSubListPresenter(context, view, argsIntent);
                break;
        }
        return presenter;
    }

    /**
     * Scanner presenter for bottle-box labels, built with view, context and argsIntent in that
     * order, unlike the list presenters in this class.
     */
    public SingleLabelScannerConstact.Presenter createPackBottleBoxSingleLabelScannerPresenter(int tag, Context context, SingleLabelScannerConstact.View view, Intent argsIntent){
        SingleLabelScannerConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                presenter = new JinLineBottleBoxSingleLSPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }

    public SingleLabelScannerConstact.Presenter createPackGiftBoxSingleLabelScannerPresenter(int tag, Context context, SingleLabelScannerConstact.View view, Intent argsIntent){
        SingleLabelScannerConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                presenter = new JinLineGiftBoxSingleLSPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }

    /**
     * Returns an ActivateConfigConstact presenter, a different contract from the list and scanner
     * factories here, built with context, view and argsIntent.
     */
    public ActivateConfigConstact.Presenter createPackBottleBoxConfigPresenter(int tag, Context context, ActivateConfigConstact.View view, Intent argsIntent){
        ActivateConfigConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                presenter = new JinLineBottleBoxConfigPresenter(context, view, argsIntent);
                break;
        }
        return presenter;
    }
}
