/*
 * View side of the presenter pairing: it receives a presenter of type T, shows toast messages and
 * starts activities for a result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base;

import android.content.Intent;

public interface BaseView<T> {
    /**
     * P层对象进行初始化
     *
     * @param presenter P层对象
     */
    void setPresenter(T presenter);

    /**
     * 显示toast
     */
    void showMsgToast(String msg,int duration);

    void startAcForResult(int requestCode, Intent intent);
}
