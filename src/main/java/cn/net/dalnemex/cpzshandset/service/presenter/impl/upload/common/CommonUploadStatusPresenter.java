/*
 * Builds the upload-status screen. The constructor calls start, which creates the UploadStatusBll,
 * fills a fixed, ordered list of ten operations and a list of dates from queryUploadDateFor7Days.
 * It then gives both lists and the store helper to a new UploadStatusAdapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.common;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UploadStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonUploadStatusPresenter extends UploadStatusConstactImpl {

    private Context context;
    private final  UploadStatusConstact.View uView;
    private UploadStatusBll uploadStatusBll;
    private List<String> dates = new ArrayList<>();
    private List<HandsetOperation> options = new ArrayList<>();

    public CommonUploadStatusPresenter(UploadStatusConstact.View uView,Context context){
        this.uView = uView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {return;}
        // init must run before the adapter is built, because it fills options and replaces dates,
        // and the adapter receives those lists.
        init();
        uView.setPageTitle("提交状态");
        uView.setAdapter(new UploadStatusAdapter(dates, options, uploadStatusBll));
    }

    private void init(){
        uploadStatusBll = new UploadStatusBll(context);
        // Each call appends all ten operations, so running start a second time would list them
        // twice.
        options.add(HandsetOperation.OPERATION_DEALER_OUT_CONSTANT);
        // Renames a shared constant object before adding it, so the new name shows wherever that
        // constant is used, not only in this list.
        HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.setOptionName("生产打包");
        options.add(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
        options.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        options.add(HandsetOperation.OPERATION_PACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_UNPACK_CONSTANT);
        options.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_SALE_CONSTANT);
        // The query result replaces the empty initial list, and this result is the list the
        // adapter gets.
        dates = uploadStatusBll.queryUploadDateFor7Days();
    }

    @Override
    public boolean checkViewAvailable() {
        return (uView != null && context != null);
    }

}
