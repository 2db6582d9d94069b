/*
 * Business layer for activation packs, where one parent label holds several codes. The constructor
 * gets an ActivateWithPackDal from ConfigDBCreateService, and each method forwards to it. Every
 * method first checks for a missing DAL, and most also reject null arguments. Writes then do
 * nothing, insert returns 0, list and lookup queries return null, and existence checks return
 * false. Callers can therefore treat a false check as meaning either "not found" or "could not
 * ask".
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateWithPackDal;

import java.util.List;

/**
 * 激活一包多码
 */
public class ActivateWithPackBll {
    /**
     * May be null when ConfigDBCreateService creates no DAL.
     */
    private ActivateWithPackDal dal;

    public ActivateWithPackBll(Context c) {
        CacheGet get = new CacheGet();
        dal = new ConfigDBCreateService().createActivateWithPackDal(get, c);
    }

    /**
     * 添加一个激活母标签
     *
     * @param bean
     * @return
     */
    public int insertActivatePack(ActivateBean bean) {
        if (dal == null || bean == null)
            return 0;
        // Returns 0 for a null bean or a missing DAL, unlike ActivateBll, which returns -1.
        return dal.insertActivatePack(bean);
    }

    /**
     * 查询所有的激活母标签集合
     *
     * @return
     */
    public List<ActivateBean> queryAllActivatePackList() {
        if (dal == null)
            return null;
        return dal.queryAllActivatePackList();
    }

    /**
     * 查询所有的激活母标签集合ASC
     *
     * @return
     */
    public List<ActivateBean> queryAllActivatePackListByASC() {
        if (dal == null)
            return null;
        return dal.queryAllActivatePackListByASC();
    }

    /**
     * 查询激活使用实体类
     *
     * @param id
     * @return
     */
    public ActivateBean queryActivatePackBeanById(int id) {
        if (dal == null)
            return null;
        return dal.queryActivatePackBeanById(id);
    }

    /**
     * 更新一个激活变种标签
     *
     * @param bean
     */
    public void updateActivatePack(ActivateBean bean) {
        if (dal == null || bean == null)
            return;
        dal.updateActivatePack(bean);
    }

    /**
     * 根据对象删除一个母标签
     *
     * @param bean
     */
    public void delActivatePackById(ActivateBean bean) {
        if (dal == null || bean == null)
            return;
        dal.delActivatePackById(bean);
    }

    /**
     * 更新id状态
     *
     * @param status
     * @param id
     */
    public void updateActivatePackErrorById(int status, int id) {
        if (dal == null)
            return;
        // Changes only the local status, while updateActivatePackErrorStatusById below also sets
        // the server status.
        dal.updateActivatePackErrorById(status, id);
    }

    /**
     * 更新id状态及服务器状态
     *
     * @param webStatus
     * @param status
     * @param id
     */
    public void updateActivatePackErrorStatusById(int webStatus, int status, int id) {
        if (dal == null)
            return;
        dal.updateActivatePackErrorStatusById(webStatus, status, id);
    }

    /**
     * 子标签是否存在母标签内
     *
     * @param subLabel
     * @return
     */
    public boolean isSubLabelInOtherPack(String subLabel) {
        if (dal == null || subLabel == null)
            return false;
        // Returns false for a null label without querying, so a null label counts as not being in
        // any pack.
        return dal.isSubLabelInOtherPack(subLabel);
    }

    /**
     * 箱码是否存在在其他的母标签内
     *
     * @param boxC
     * @param id
     * @param isUpdate
     * @return
     */
    public boolean packageIdIsExitInOtherActivate(String boxC, int id, boolean isUpdate) {
        if (dal == null || boxC == null)
            return false;
        // id and isUpdate are passed through unchanged, so which record the check excludes is
        // decided by the DAL.
        return dal.packageIdIsExitInOtherActivate(boxC, id, isUpdate);
    }

    /**
     * boxC是否在其他的母标签内
     *
     * @param boxC
     * @param parentId
     * @return
     */
    public boolean isPackageIdInOtherPack(String boxC, int parentId) {
        if (dal == null || boxC == null)
            return false;
        // parentId is forwarded so the DAL can compare boxC against packs other than that parent.
        return dal.isPackageIdInOtherPack(boxC, parentId);
    }

    /**
     * boxC是否在母标签内
     *
     * @param boxC
     * @return
     */
    public boolean isPackageIdInAWithPack(String boxC) {
        if (dal == null || boxC == null)
            return false;
        // Checks whether boxC appears in any pack; a null code gives false.
        return dal.isPackageIdInAWithPack(boxC);
    }

    /**
     * 子标签是否存在于一包多码内不包含自包
     *
     * @param boxC
     * @param insideCode
     * @return
     */
    public boolean isExitPackageIdInAWithPack(String boxC, String insideCode) {
        if (dal == null || boxC == null || insideCode == null)
            return false;
        // Both codes must be non-null; if either is null, the result is false without a query.
        return dal.isExitPackageIdInAWithPack(boxC, insideCode);
    }
}
