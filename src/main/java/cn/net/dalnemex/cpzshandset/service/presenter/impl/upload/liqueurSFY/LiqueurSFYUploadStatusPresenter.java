/*
 * Builds the submit-status page for a user read from the launching Intent. The operations offered
 * depend on that user's type. The upload dates for seven days are then loaded and passed, together
 * with the operations and the bll, to an UploadStatusAdapter. All work runs once, from the
 * constructor through start().
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.liqueurSFY;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UploadStatusAdapter;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYUploadStatusPresenter extends UploadStatusConstactImpl{

    private final UploadStatusConstact.View uView;
    private Context context;

    private UploadStatusBll uploadStatusBll;
    private List<String> dates = new ArrayList<String>();
    private List<HandsetOperation> options = new ArrayList<HandsetOperation>();

    private ResponsibleUserInfoBean uBean;

    public LiqueurSFYUploadStatusPresenter(UploadStatusConstact.View view, Context context, Intent intent) {
        this.uView = view;
        this.context = context;

        // uBean has to be read before start(), because init() calls getUserType() on it;
        // getSerializableExtra returns null when there is no "userInfo" extra, and init() would
        // then throw.
        uBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");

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

        // 只有用户类型为1时，才有关联激活/出库
        if(uBean.getUserType() == 1) {
            options.add(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
            options.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        }

        // Sale and returned-goods are added for every user, so type 1 gets four operations in this
        // order and any other type gets two.
        options.add(HandsetOperation.OPERATION_SALE_CONSTANT);
        options.add(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT);

        dates = uploadStatusBll.queryUploadDateFor7Days();
    }

    @Override
    public boolean checkViewAvailable() {
        return uView != null && context != null;
    }
}
