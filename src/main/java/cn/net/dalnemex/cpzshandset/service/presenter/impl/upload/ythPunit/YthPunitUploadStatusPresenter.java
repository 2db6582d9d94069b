/*
 * Builds the upload-record page from shipment data. A ShipmentUploadStatusBll supplies the upload
 * dates for seven days, and the dates plus the bll go to a ShipmentUploadStatusAdapter; no
 * operation list is involved. The work runs once, from the constructor through start(), and is
 * skipped when the view or context is null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.ythPunit;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ShipmentUploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class YthPunitUploadStatusPresenter extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;

    private ShipmentUploadStatusBll uploadStatusBll;
    private List<String> dates = new ArrayList<String>();

    public YthPunitUploadStatusPresenter(UploadStatusConstact.View view, Context context) {
        this.uView = view;
        this.context = context;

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

        dates = uploadStatusBll.queryUploadDateFor7Days();

        // Logs the loaded dates under the "echo" tag; calling dates.toString() requires the query
        // to have returned a list rather than null.
        LogUtil.d("echo", "提交状态：" + dates.toString());
    }

    @Override
    public boolean checkViewAvailable() {
        return uView != null && context != null;
    }
}
