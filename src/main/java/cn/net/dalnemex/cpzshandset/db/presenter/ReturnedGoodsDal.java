package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.ReturnedGoodsBean;

/**
 * Storage contract for returned goods records, keyed by an int id.
 */
public interface ReturnedGoodsDal {

    /**
     * 退货表 插入一条数据
     *
     * @param bean
     * @return
     */
    int insertReturnedGoods(ReturnedGoodsBean bean);

    /**
     * Inserts without taking a bean, unlike insertReturnedGoods.
     */
    int insertReturnedGoodsByAccount();

    /**
     * 根据id，修改退货信息的提交错误码、获取标签结束标志、激活list第几条提交错误
     *
     * @param id
     * @param errorCode
     */
    void updateReturnedGoodsSubmitStatus(int status, int errorCode, int id);

    /**
     * 根据id查询退货信息
     */
    ReturnedGoodsBean queryReturnedGoodsById(int invoiceId);

    /**
     * 解析退货信息
     *
     * @param cur
     * @return
     */
    ReturnedGoodsBean getReturnedGoods(Cursor cur);

}
