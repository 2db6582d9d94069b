/*
 * Builds the submit-status page offering only the sale operation. The constructor stores the view
 * and context, then start() creates an UploadStatusBll, adds the single operation, loads the
 * upload dates for seven days and gives the dates, the operations and the bll to an
 * UploadStatusAdapter. Everything runs once and is skipped if the view or context is null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.yuncar;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class YunCarUploadStatusPresenter extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;

    private UploadStatusBll uploadStatusBll;
    private List<String> dates = new ArrayList<String>();
    private List<HandsetOperation> options = new ArrayList<HandsetOperation>();

    public YunCarUploadStatusPresenter(UploadStatusConstact.View view, Context context) {
        this.uView = view;
        this.context = context;

        // start() follows the assignments because checkViewAvailable() tests both fields.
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

        // Sale is the only operation here, so the adapter receives a one-element options list.
        options.add(HandsetOperation.OPERATION_SALE_CONSTANT);

        dates = uploadStatusBll.queryUploadDateFor7Days();
    }

    @Override
    public boolean checkViewAvailable() {
        return uView != null && context != null;
    }
}
