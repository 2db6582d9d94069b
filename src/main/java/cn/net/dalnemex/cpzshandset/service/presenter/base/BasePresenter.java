package cn.net.dalnemex.cpzshandset.service.presenter.base;

import android.content.Intent;
import android.os.Handler;

public interface BasePresenter {
    /**
     * 界面初始化
     */
    void start();

    /**
     * 检测MVP状态
     */
    boolean checkViewAvailable();

    /**
     * May return null, as several base implementations here do, so callers must check before
     * posting.
     */
    Handler getHandler();

    /**
     * 获取返回数据
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
