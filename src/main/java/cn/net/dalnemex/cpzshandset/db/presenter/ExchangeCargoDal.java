package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;

import java.util.List;

/**
 * Storage contract for cargo exchange records, keyed by an int id.
 */
public interface ExchangeCargoDal {

    /**
     * 转货数据表插入一条数据
     *
     * @param bean
     * @return
     */
    int insertExchangeCargo(ExchangeCargoBean bean);

    /**
     * 根据 id 和 结束采集标示码 删除打包数据表一条数据
     *
     * @param bean
     */
    void deleteExchangeCargoById(ExchangeCargoBean bean);

    /**
     * 查询转货数据 按id升序
     */
    List<ExchangeCargoBean> queryAllExchangeCargoAsc();

    /**
     * 查询转货数据 按id降序
     */
    List<ExchangeCargoBean> queryAllExchangeCargoDesc();

    /**
     * 根据id，查询转货信息，无则返回空
     *
     * @param exchangeCargoId
     * @return
     */
    ExchangeCargoBean queryExchangeCargoById(int exchangeCargoId);

    /**
     * Builds a bean from the cursor's current row.
     */
    ExchangeCargoBean getExchangeCargo(Cursor cur);

    /**
     * Updates the record matching the bean's id. updateExchangeCargoStatusById changes only the
     * submit status values.
     */
    void updateExchangeCargoById(ExchangeCargoBean exchangeCargoBean);

    /**
     * 根据id，修改转货标签的提交错误码、获取标签结束标志、转货list第几条提交错误
     *
     * @param status
     * @param errorCode
     */
    void updateExchangeCargoStatusById(int status, int errorCode, int exchangeCargoId);

}
