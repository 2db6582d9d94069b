/*
 * Abstract UploadStatusDal base whose insert and delete do nothing and whose query returns null
 * for any option type.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.presenter.UploadStatusDal;

public abstract class UploadStatusDalImpl implements UploadStatusDal {
    @Override
    public void insertErrorUploadStatus(int optionType, int errorCode) {

    }

    @Override
    public void deleteErrorUploadStatusByOptionType(int optionType) {

    }

    /**
     * Null here means no error record, since none is ever stored.
     */
    @Override
    public UploadBean queryErrorUploadByOptionType(int optionType) {
        return null;
    }

}
