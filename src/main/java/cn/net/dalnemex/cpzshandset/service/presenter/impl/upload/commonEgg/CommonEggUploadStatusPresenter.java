/*
 * Builds the upload status page: the constructor stores the view and context and runs start(),
 * which, only when both are non-null, creates the business object, fills eight operation types,
 * loads the recent upload dates and gives all three to a new adapter on the view. The dates and
 * options lists are passed to that adapter as they stand after init.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.commonEgg;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonEggUploadStatusPresenter extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;
    private UploadStatusBll uploadStatusBll;

    // 日期
    private List<String> dates = new ArrayList<>();
    // 操作类型
    private List<HandsetOperation> options = new ArrayList<>();

    /**
     * Calls start() at once, so the page title and adapter are set while the presenter is still
     * being constructed.
     */
    public CommonEggUploadStatusPresenter(UploadStatusConstact.View uView, Context context) {
        this.uView = uView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // init must come first: before it the business object is null and dates is still the empty
        // initial list, so the adapter would get neither.
        init();
        uView.setPageTitle("提交状态");
        uView.setAdapter(new UploadStatusAdapter(dates, options, uploadStatusBll));
    }

    private void init() {
        uploadStatusBll = new UploadStatusBll(context);
        // Renames a shared static constant, so anything reading this constant's option name
        // afterwards sees this text too.
        HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.setOptionName("生产打包");
        options.add(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        options.add(HandsetOperation.OPERATION_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_UNPACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_SALE_CONSTANT);
        // Replaces the initial empty list with the query result; each further call to start
        // creates a new business object and appends the eight options again.
        dates = uploadStatusBll.queryUploadDateFor7Days();
    }

    @Override
    public boolean checkViewAvailable() {
        // When this returns false, start returns at once, leaving the page without a title or
        // adapter.
        return uView != null && context != null;
    }
}
