/*
 * Business layer for certificate reports. The constructor gets a CertificateDal from
 * ConfigDBCreateService, and each method forwards to it. With no DAL, inserts and deletes do
 * nothing and findCertificate returns null.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.CertificateDal;
import cn.net.valsavik.prot.handset.bean.Prot10064ZhengShuBean;

import java.util.List;
import java.util.Map;

/**
 * 证书报告
 *
 */

public class CertificateBll {

    private CertificateDal dal;

    public CertificateBll(Context context) {
        CacheGet get = new CacheGet();
        dal = new ConfigDBCreateService().createCertificateDal(get, context);
    }

    /**
     * 添加证书列表
     *
     * @param beanList
     */
    public void insertCertificateList(List<Prot10064ZhengShuBean> beanList) {

        // Only a missing DAL is guarded; the list is handed over unchanged.
        if (dal == null)
            return;

        dal.insertCertificateList(beanList);
    }

    /**
     * 删除所有商品信息
     */
    public void deleteAllProduct() {

        if (dal == null)
            return;

        dal.deleteAllProduct();
    }

    /**
     * 查询证书
     */
    public List<Map<String, String>> findCertificate() {
        if (dal == null)
            return null;

        // Each map holds one certificate as string keys and values, as built by the DAL.
        return dal.findCertificate();
    }
}
