package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

/**
 * Storage contract for batch records, addressed by an option type together with an option id.
 */
public interface BatchLabelDal {

    int insertBatch(int optionType, int optionId, Prot20002ReqBatchBean batchBean);

    void deleteAllBatch();

    void updateBatchLabelById(int batchId, Prot20002ReqBatchBean batchBean);

    /**
     * Deletes by the pair of optionType and optionId.
     */
    void deleteBatchById(int optionType, int optionId);

    /**
     * Removes every batch for an optionType, whatever its optionId.
     */
    void deleteBatchByType(int optionType);

    /**
     * 数据库查询多少批次的数据
     *
     * @return
     */
    int queryBatchCountById(int optionType, int optionId);

    /**
     * 查询数据库卖出的子标签，是否在其他的批次里面存在
     *
     * @return true 在其他的批次里面，false 不在其他的批次里面存在
     */
    boolean hasExistBatchLabel(String start, String end, int optionType, int optionId);

    /**
     * 箱标签或者单独子标签是否存在数据中
     *
     * @param start 如果卖出子标签编号为0，则查询第六层箱标签在数据库是否存在
     * @param end   如果卖出子标签编号不为0，则查询第五层箱标签在数据库是否存在
     * @param type1    操作类型，此类型下 optionId 这条记录不算在内
     * @param type2    操作类型，此类型下的记录都算在内
     * @param optionId type1 下不算在内的记录 id
     * @return true 在其他的批次里面，false 不在其他的批次里面存在
     */
    boolean hasExistBatchLabelInTwoType(String start, String end, int type1, int type2, int optionId);

    /**
     * Runs on the database the caller already holds instead of opening one.
     */
    boolean hasExistOptionBatchInfo(SQLiteDatabase db, int optionType, int optionId);

    /**
     * 根据批次id查询批次详细信息
     */
    Prot20002ReqBatchBean queryBatchBeanById(int optionType, int optionId);

    /**
     * Builds a bean from the cursor's current row. The caller positions the cursor.
     */
    Prot20002ReqBatchBean getBatchBean(Cursor cur);
}
