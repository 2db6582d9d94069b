package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;

import java.util.List;

/**
 * 公路运单表
 */
public interface TruckInvoiceDal {

    /**
     * 状态 为 无效
     * @return new Id
     */
    int insertTruckInvoice(TruckInvoiceBean truckInvoiceBean);

    /**
     * Looks up by the local int row id, the value insertTruckInvoice returns.
     */
    TruckInvoiceBean queryTruckInvoiceById(int id);

    /**
     * 根据usr 查询出所有在这边错误的信息
     */
    List<TruckInvoiceBean> queryAllTruckInvoicesByUsr(String usr);

    /**
     * Covers every usr. The ByUsr variants narrow the list to one.
     */
    List<TruckInvoiceBean> queryAllTruckInvoices();

    List<TruckInvoiceBean> queryAllTruckInvoicesASC();

    /**
     * Ascending list limited to one usr. queryAllTruckInvoicesASC is the unfiltered form.
     */
    List<TruckInvoiceBean> queryAllTruckInvoicesASCByUsr(String usr);

    /**
     * Takes a long online id, which is kept apart from the local int id used by
     * queryTruckInvoiceById.
     */
    TruckInvoiceBean queryOnlineTruckInvoiceById(long onLineId);

    /**
     * 句状态解析的成 有效 无效
     * 更新信息
     */
    void updateTruckInvoice(TruckInvoiceBean truckInvoiceBean);

    /**
     * 更新错误状态
     * 1 有效 ,0 无效 （1,遍码重复 2,运单 （收货人 收货地址 收货单位 联系电话 出发地 目的地 运输方式) 字段有一个为空 3,车牌为空）
     */
    void updateTruckInvoiceStatus(int status, int errorCode, int id);



    /**
     * 修改 labelMode
     */
    TruckInvoiceBean updateTruckLabelMode(TruckInvoiceBean truckInvoiceBean);


    /**
     * 删除
     */
    void deleteTruckInvoiceById(TruckInvoiceBean truckInvoiceBean);


    /**
     * 插入有效行 ， 用来处理界面操作
     */
    boolean insertHasExist(TruckInvoiceBean truckInvoice);


    /**
     * 插入回来的数据插入Bean
     */
    long insertOnlineTruckInvoice(TruckInvoiceBean truckInvoiceBean);


    /**
     * 更新有效行 ， 用来处理界面操作
     */
    boolean updateHasExist(TruckInvoiceBean truckInvoice);


    /**
     * 根据 lId 更新状态和提交状态
     */
    void updateTruckSubmitStatusByLId(int lStatus,int lSubmitStatus,long lId);

    /**
     * 从 Cursor 当前行读取运单
     */
    TruckInvoiceBean getTruckInvoice(Cursor cursor);


}
