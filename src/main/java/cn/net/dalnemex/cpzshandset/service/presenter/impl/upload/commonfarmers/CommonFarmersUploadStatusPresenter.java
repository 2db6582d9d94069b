/*
 * Builds the upload status page: the constructor stores the view and context and runs start(),
 * which, only when both are non-null, creates the business object, fills eight operation types,
 * loads the recent upload dates and gives all three to a new adapter on the view. The adapter
 * receives the lists as they stand once init has finished.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.commonfarmers;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersUploadStatusPresenter extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;
    private UploadStatusBll uploadStatusBll;

    // 日期
    private List<String> dates = new ArrayList<>();
    // 操作类型
    private List<HandsetOperation> options = new ArrayList<>();

    /**
     * Calls start() at once, so the title and adapter are set during construction.
     */
    public CommonFarmersUploadStatusPresenter(UploadStatusConstact.View uView, Context context) {
        this.uView = uView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // Runs before setAdapter because until then the business object is null and dates is the
        // empty initial list.
        init();
        uView.setPageTitle("提交状态");
        uView.setAdapter(new UploadStatusAdapter(dates, options, uploadStatusBll));
    }

    private void init() {
        uploadStatusBll = new UploadStatusBll(context);
        // Changes the name on a shared static constant, which is visible to every other place that
        // reads that constant.
        HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.setOptionName("生产打包");
        options.add(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        options.add(HandsetOperation.OPERATION_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_UNPACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_SALE_CONSTANT);
        // The query result replaces the empty list; repeating start would append the eight options
        // a second time.
        dates = uploadStatusBll.queryUploadDateFor7Days();
    }

    @Override
    public boolean checkViewAvailable() {
        // A false result makes start return without touching the view.
        return uView != null && context != null;
    }
}
