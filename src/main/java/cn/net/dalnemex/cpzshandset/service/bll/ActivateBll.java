/*
 * Business layer for activation records. The constructor gets an ActivateDal from
 * ConfigDBCreateService using a CacheGet and the context, and each method forwards to that DAL.
 * When no DAL was created, every method returns a fixed fallback instead of throwing: it does
 * nothing, or returns null, -1 or false. The two label checks don't query this DAL; they use it
 * only as a gate and ask the SingleLabelBll passed in, under the activation operation code.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateDal;

import java.util.List;

public class ActivateBll {
    private ActivateDal dal;

    public ActivateBll(Context c) {
        CacheGet get = new CacheGet();
        // May be null. Every method checks it before use.
        dal = new ConfigDBCreateService().createActivateDal(get, c);
    }

    /**
     * 删除一个对象
     *
     * @param a
     */
    public void delActivateById(ActivateBean a) {
        if (dal == null)
            return;
        dal.delActivateById(a);
    }

    /**
     * 查询一个标签
     */
    public ActivateBean queryActivateBeanById(int id) {
        if (dal == null)
            return null;
        return dal.queryActivateBeanById(id);
    }

    /**
     * 添加一个对象
     *
     * @param a
     */
    public int insertActivate(ActivateBean a) {
        if (dal == null)
            return -1;
        // Returns -1 when there is no DAL; otherwise the value from insertActivate.
        return dal.insertActivate(a);
    }

    /**
     * 更新一个对象
     *
     * @param a
     */
    public void updateActivateById(ActivateBean a) {
        if (dal == null)
            return;
        dal.updateActivate(a);
    }

    /**
     * 更新错误状态
     *
     * @param status
     * @param id
     */
    public void updateActivateErrorById(int status, int id) {
        if (dal == null)
            return;
        dal.updateActivateErrorById(status, id);
    }

    /**
     * 未提交状态码更新
     *
     * @param id
     */
    public void updateActivateNotSubmitStatusById(int id) {
        if (dal == null)
            return;
        // Sets both status values to 0 for this id, which marks the record as not yet submitted.
        dal.updateActivateErrorStatusById(0, 0, id);
    }

    /**
     * 得到集合
     *
     * @return
     */
    public List<ActivateBean> queryAllActivateList() {
        if (dal == null)
            return null;
        return dal.queryAllActivateList();
    }

    /**
     * 得到集合ASC
     *
     * @return
     */
    public List<ActivateBean> queryAllActivateListByASC() {
        if (dal == null)
            return null;
        return dal.queryAllActivateListByASC();
    }

    /**
     * 单张的标签是否存在
     *
     * @return
     */
    public boolean hasExistSingleLabelInActivate(String label, SingleLabelBll singleLabelBll) {
        if (dal == null) {
            return false;
        }

        // Once a DAL exists, singleLabelBll must be non-null. The lookup is limited to labels
        // recorded under the activation operation.
        return singleLabelBll.hasExistSingleLabel(label, HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption());
    }

    public boolean isMaxLimitSingleActivate(ActivateBean bean, SingleLabelBll singleLabelBll) {
        if (dal == null) {
            return false;
        }

        // bean must be non-null, because its id picks the record whose count limit is checked.
        return singleLabelBll.isMaxLimitCount(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), bean.getId());
    }

}
