package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

/**
 * Storage contract for batch records, addressed by a record id together with a label id.
 */
public interface BatchLabelDal {

    int insertBatch(int id, int labelId, Prot20002ReqBatchBean batchBean);

    void deleteAllBatch();

    void updateBatchLabelById(int batchId, Prot20002ReqBatchBean batchBean);

    /**
     * Deletes by the pair of id and labelId.
     */
    void deleteBatchById(int id, int labelId);

    /**
     * Removes every batch for a labelId, whatever its record id.
     */
    void deleteBatchByType(int labelId);

    /**
     * 数据库查询多少批次的数据
     *
     * @return
     */
    int queryBatchCountById(int id, int labelId);

    /**
     * 查询数据库卖出的子标签，是否在其他的批次里面存在
     *
     * @return true 在其他的批次里面，false 不在其他的批次里面存在
     */
    boolean hasExistBatchLabel(String labelStr, String labelName, int type, int count);

    /**
     * 箱标签或者单独子标签是否存在数据中
     *
     * @param labelStart 如果卖出子标签编号为0，则查询第六层箱标签在数据库是否存在
     * @param labelEnd   如果卖出子标签编号不为0，则查询第五层箱标签在数据库是否存在
     * @param type       记录为1或者0，1 添加的时候的查询，0修改的时候的查询
     * @param count      箱标签打开的位数
     * @return true 在其他的批次里面，false 不在其他的批次里面存在
     */
    boolean hasExistBatchLabelInTwoType(String labelStart, String labelEnd, int id, int type, int count);

    /**
     * Runs on the database the caller already holds instead of opening one.
     */
    boolean hasExistOptionBatchInfo(SQLiteDatabase db, int batchId, int optionId);

    /**
     * 根据批次id查询批次详细信息
     */
    Prot20002ReqBatchBean queryBatchBeanById(int batchId, int optionId);

    /**
     * Builds a bean from the cursor's current row. The caller positions the cursor.
     */
    Prot20002ReqBatchBean getBatchBean(Cursor cur);
}
