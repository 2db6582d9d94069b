/*
 * Builds the upload status page for two operation types: the constructor stores the view and
 * context and calls start(), which, only when both are non-null, creates the business object,
 * lists the counter-sale and returned-goods operations, loads the recent upload dates and gives
 * them all to a new adapter on the view.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.counter;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class CounterUploadStatusPresenter extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;
    private UploadStatusBll uploadStatusBll;

    // 日期
    private List<String> dates = new ArrayList<>();
    // 操作类型
    private List<HandsetOperation> options = new ArrayList<>();

    public CounterUploadStatusPresenter(UploadStatusConstact.View uView, Context context) {
        this.uView = uView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // Must precede setAdapter, since the business object and dates are only filled here.
        init();
        uView.setPageTitle("提交状态");
        uView.setAdapter(new UploadStatusAdapter(dates, options, uploadStatusBll));
    }

    private void init() {
        uploadStatusBll = new UploadStatusBll(context);
        options.add(HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT);
        options.add(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT);
        // Overwrites the empty initial list; each call to init appends both options again.
        dates = uploadStatusBll.queryUploadDateFor7Days();
    }

    @Override
    public boolean checkViewAvailable() {
        // False makes start return without setting a title or adapter.
        return uView != null && context != null;
    }
}
