package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;

import java.util.List;

/**
 * Storage contract for dealer sales records, with the same methods as DealerOutDal.
 * updateSalesSubmitStatus takes the status, the error code and the record id, in that order.
 */
public interface SalesDal {

    /**
     * 经销商出库 数据表插入一条数据
     *
     * @param bean
     * @return
     */
    int insertSalesInfo(SaleBean bean);

    /**
     * 根据 id 和 结束采集标示码 删除经销商出库提交记录
     *
     * @param bean
     */
    void deleteSalesById(SaleBean bean);

    /**
     * 查询经销商出库提交数据 按id升序
     */
    List<SaleBean> queryAllSalesList();

    /**
     * 查询经销商出库提交数据 按id降序
     */
    List<SaleBean> queryAllSalesListASC();

    /**
     * 游标封装用户填写的经销商出库信息
     *
     * @param cur
     * @return
     */
    SaleBean getSalesBean(Cursor cur);

    /**
     * 根据id，查询获取需要提交的经销商出库信息
     *
     * @param saleId
     * @return
     */
    SaleBean querySalesById(int saleId);

    /**
     * 经销商出库提交完成，提交成功，删除记录，则更新相应记录的成功与失败数量
     *
     * @param bean
     */
    void updateSalesInfo(SaleBean bean);

    /**
     * 根据id，修改经销商出库标签的提交错误码、获取标签结束标志、箱数第几条提交错误
     *
     * @param id
     * @param errorCode
     */
    void updateSalesSubmitStatus(int status, int errorCode, int id);
}
