/*
 * Builds the submit-status page for one handset mode. It creates an UploadStatusBll, fills a fixed
 * list of six operations, loads the upload dates for seven days from the bll, and passes both
 * lists plus the bll to an UploadStatusAdapter set on the view. All of this runs once, from the
 * constructor through start().
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.liqueur;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiqueurUploadStatusPresenter extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;

    private UploadStatusBll uploadStatusBll;
    private List<String> dates = new ArrayList<String>();
    private List<HandsetOperation> options = new ArrayList<HandsetOperation>();

    public LiqueurUploadStatusPresenter(UploadStatusConstact.View view, Context context) {
        this.uView = view;
        this.context = context;

        // start() has to come after both assignments, because checkViewAvailable() reads uView and
        // context; if either is null the page gets neither a title nor an adapter.
        start();
    }


    @Override
    public void start() {
        if(!checkViewAvailable())
            return;

        init();

        uView.setPageTitle("提交状态");

        uView.setAdapter(new UploadStatusAdapter(dates, options, uploadStatusBll));
    }

    private void init() {
        uploadStatusBll = new UploadStatusBll(context);

        // The adapter receives the operations in the order of these adds.
        options.add(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
        options.add(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        options.add(HandsetOperation.OPERATION_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_SALE_CONSTANT);

        // This replaces the empty list the field was created with, so the adapter gets the list
        // returned by the bll.
        dates = uploadStatusBll.queryUploadDateFor7Days();
    }

    @Override
    public boolean checkViewAvailable() {
        return uView != null && context != null;
    }
}
