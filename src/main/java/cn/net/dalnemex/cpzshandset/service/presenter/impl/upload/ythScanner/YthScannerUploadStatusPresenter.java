/*
 * Shows upload records for shipments on the scanner handset. The constructor stores the view and
 * context and calls start(). start() creates a ShipmentUploadStatusBll, loads the upload dates for
 * seven days, and hands the dates plus the bll to a ShipmentUploadStatusAdapter under a fixed page
 * title. Nothing happens when the view or context is null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.ythScanner;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ShipmentUploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class YthScannerUploadStatusPresenter extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;

    private ShipmentUploadStatusBll uploadStatusBll;
    private List<String> dates = new ArrayList<String>();

    public YthScannerUploadStatusPresenter(UploadStatusConstact.View view, Context context) {
        this.uView = view;
        this.context = context;

        // Called last, after the view and context are stored, because checkViewAvailable() needs
        // both.
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable())
            return;

        init();

        uView.setPageTitle("上传记录");

        uView.setAdapter(new ShipmentUploadStatusAdapter(dates, uploadStatusBll));
    }

    private void init() {
        uploadStatusBll = new ShipmentUploadStatusBll(context);

        // The adapter is built on this returned list, not on the empty list the field started
        // with.
        dates = uploadStatusBll.queryUploadDateFor7Days();

        LogUtil.d("echo", "提交状态：" + dates.toString());
    }

    @Override
    public boolean checkViewAvailable() {
        return uView != null && context != null;
    }
}
