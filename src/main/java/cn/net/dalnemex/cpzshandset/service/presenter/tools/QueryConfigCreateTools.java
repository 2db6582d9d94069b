/*
 * Returns a query presenter chosen by business type, built only for HANDSET_CHINATEX_VERSION_MODE
 * from the context and view. Every other code returns null because the switch has no default, and
 * each call creates a new instance, since the class holds no state.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.QueryConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.query.chinatex.ChinatexQueryPresenter;

/**
 * Creates the query presenter matching a warehouse type; returns null for unsupported types.
 */

public class QueryConfigCreateTools {

    public QueryConstact.Presenter createQueryPresenter(int businessType, Context context, QueryConstact.View singleLabelScannerView, Intent intent) {
        QueryConstact.Presenter queryPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                queryPresenter = new ChinatexQueryPresenter(context, singleLabelScannerView);
                break;
        }
        return queryPresenter;
    }
}
