/*
 * Business layer for batch labels stored as Prot20002ReqBatchBean rows, keyed by an operation type
 * and a batch id. The constructor gets a BatchLabelDal from ConfigDBCreateService, and each method
 * forwards to it. With no DAL, writes do nothing, count and insert return -1, the lookup returns
 * null and existence checks return false.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.BatchLabelDal;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

/**
 * 批量标签
 */
public class BatchLabelBll {
    private BatchLabelDal dal;

    public BatchLabelBll(Context c) {
        CacheGet get = new CacheGet();
        // May be null. Every method checks it before use.
        dal = new ConfigDBCreateService().createBatchLabeDal(get, c);
    }

    /**
     * 更新一个对象
     *
     * @param b
     */
    public void updateBatchLabelById(int typeValue, Prot20002ReqBatchBean b) {
        if (dal == null)
            return;
        // typeValue selects the operation type whose row for b is updated.
        dal.updateBatchLabelById(typeValue, b);
    }

    /**
     * 删除所有批量
     */
    public void deleteAllBatch() {
        if (dal == null)
            return;
        dal.deleteAllBatch();
    }

    /**
     * 根据类型删除批量
     *
     * @param typeid
     */
    public void deleteBatchByType(int typeid) {
        if (dal == null)
            return;
        // Removes only rows of this type; deleteAllBatch clears every type.
        dal.deleteBatchByType(typeid);
    }

    /**
     * 批量删除
     *
     * @param type 类型
     * @param Id   编号
     */
    public void deleteBatchById(int type, int Id) {
        if (dal == null)
            return;
        dal.deleteBatchById(type, Id);
    }

    /**
     * Returns -1 when there is no DAL, which callers can tell apart from a real count of 0.
     */
    public int queryBatchCountById(int type, int batchId) {
        if (dal == null)
            return -1;
        return dal.queryBatchCountById(type, batchId);
    }

    public Prot20002ReqBatchBean queryBatchBeanById(int type, int batchId) {
        if (dal == null)
            return null;
        return dal.queryBatchBeanById(type, batchId);
    }

    public int insertBatch(int Optype, int opId, Prot20002ReqBatchBean b) {
        if (dal == null)
            return -1;
        // Returns -1 when there is no DAL; otherwise the value from insertBatch for this type and
        // operation id.
        return dal.insertBatch(Optype, opId, b);
    }

    /**
     * 批量内是否存在
     *
     * @param boxc
     * @param itemc
     * @param optType
     * @param batchId
     * @return
     */
    public boolean hasExistBatchLabel(String boxc, String itemc, int optType, int batchId) {
        if (dal == null)
            return false;
        // Matches the box and item codes within one operation type and batch.
        return dal.hasExistBatchLabel(boxc, itemc, optType, batchId);
    }

    /**
     * 批量内是否存在激活 与 备用码
     *
     * @param boxc
     * @param itemc
     * @param optFType
     * @param batchId
     * @param optSType
     * @return
     */
    public boolean hasExistBatchLabelInTwoType(String boxc, String itemc, int optFType, int batchId, int optSType) {
        if (dal == null)
            return false;
        // Looks in two operation types at once, optFType and optSType, for the same batch. Per the
        // Javadoc these are activation and spare codes.
        return dal.hasExistBatchLabelInTwoType(boxc, itemc, optFType, batchId, optSType);
    }
}
