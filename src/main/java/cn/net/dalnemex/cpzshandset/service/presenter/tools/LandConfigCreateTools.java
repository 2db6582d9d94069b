/*
 * Returns a land data-access object for a business type. Only the seed mode builds one, a
 * SeedsLandDal over the given context; every other value returns null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.seeds.SeedsLandDal;
import cn.net.dalnemex.cpzshandset.db.presenter.LandDal;

/**
 * 地块信息创建工厂
 */

public class LandConfigCreateTools {
    public LandDal createLandDal(int businessType, Context context) {
        LandDal certificateDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_SEED_VERSION_MODE:
                certificateDal = new SeedsLandDal(context);
                break;
        }

        return certificateDal;

    }
}
