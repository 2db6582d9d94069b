/*
 * Returns a certificate data-access object for a business type. Only the seed mode builds one, a
 * SeedsCertificateDal over the given context. Every other value returns null, so callers must
 * check before use.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.seeds.SeedsCertificateDal;
import cn.net.dalnemex.cpzshandset.db.presenter.CertificateDal;

/**
 * 生产批号获取工厂
 */

public class CertificateConfigCreateTools {

    /**
     * 根据对象获取Dal实体类
     */
    public CertificateDal createCertificateDal(int businessType, Context context) {
        CertificateDal certificateDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_SEED_VERSION_MODE:
                certificateDal = new SeedsCertificateDal(context);
                break;
        }

        return certificateDal;

    }
}
