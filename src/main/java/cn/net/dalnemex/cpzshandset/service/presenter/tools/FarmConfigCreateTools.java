/*
 * Maps a business type to a list presenter. The switch holds only a default branch, so any value
 * gives null and callers must handle that.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;

/**
 * 代种管理创建服务
 */
public class FarmConfigCreateTools {
    public OptionHisListStyleConstact.Presenter createFarmListPresenter(int businessTyppe, Context context, OptionHisListStyleConstact.View v,
                                                                        Intent intent) {
        switch (businessTyppe) {
            //暂无
            default:
                return null;
        }
    }

}
