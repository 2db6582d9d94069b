/*
 * Gives the rest of the app one entry point for truck invoice records, where each method forwards
 * its arguments unchanged to a TruckInvoiceDal and returns that object's result. The data object
 * is built once in the constructor from a new CacheGet and the given Context, and it is then
 * shared by every call on the instance. No method here checks the data object or its arguments for
 * null before forwarding.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckInvoiceDal;

import java.util.List;

/**
 * 发货单业务逻辑
 */
public class TruckInvoiceBll {

    /**
     * Assigned only in the constructor and read by every method.
     */
    private TruckInvoiceDal dal;

    public TruckInvoiceBll(Context context) {
        // ConfigDBCreateService picks the TruckInvoiceDal from the CacheGet and Context, so which
        // implementation backs this class is decided in that factory, not here.
        this.dal = new ConfigDBCreateService().createTruckInvoiceDal(new CacheGet(),context);
    }

    /**
     * The long result is handed back unchanged. The online methods below find records by a long
     * onlineId, while the local ones use an int id.
     */
    public long insertOnlineTruckInvoice(TruckInvoiceBean truckInvoiceBean) {
        return dal.insertOnlineTruckInvoice(truckInvoiceBean);
    }

    public int insertTruckInvoice(TruckInvoiceBean truckInvoiceBean) {
        return dal.insertTruckInvoice(truckInvoiceBean);
    }

    /**
     * 修改提交状态
     */
    public void updateTruckSubmitStatus(int submitStatus,
                                        int errorMsg, int truckInvoiceId) {
        // Arguments keep the same order as the data layer's method: status, then error code, then
        // the int record id.
        dal.updateTruckInvoiceStatus(submitStatus,errorMsg,truckInvoiceId);
    }

    /**
     * 修改提交状态
     */
    public void updateTruckSubmitStatusByLId(int submitStatus,
                                        int errorMsg, long onlineId) {
        // Does the same update as updateTruckSubmitStatus, but the record is picked by its long
        // online id instead of the int local id.
        dal.updateTruckSubmitStatusByLId(submitStatus,errorMsg,onlineId);
    }
    /**
     * 修改生成的 在线车次与标签号
     * @param oldBean
     */
    public TruckInvoiceBean updateTruckLabelMode(TruckInvoiceBean oldBean) {
        // Returns the bean the data layer gives back, which is not necessarily the argument
        // itself.
        return dal.updateTruckLabelMode(oldBean);
    }

    /**
     * 保存发货单
     */
    public void updateTruckInvoice(TruckInvoiceBean truckInvoiceBean) {
        dal.updateTruckInvoice(truckInvoiceBean);
    }

    /**
     * 删除发货单
     */
    public void deleteTruckInvoiceById(TruckInvoiceBean truckInvoiceBean) {
        dal.deleteTruckInvoiceById(truckInvoiceBean);
    }

    public List<TruckInvoiceBean> queryAllTruckInvoices() {
        return dal.queryAllTruckInvoices();
    }

    public List<TruckInvoiceBean> queryAllTruckInvoicesASC() {
        return dal.queryAllTruckInvoicesASC();
    }

    /**
     * Filters by the given user string, and the ASC method below does the same through the data
     * layer's ascending query.
     */
    public List<TruckInvoiceBean> queryAllTruckInvoicesByUsr(String usr) {
        return dal.queryAllTruckInvoicesByUsr(usr);
    }

    public List<TruckInvoiceBean> queryAllTruckInvoicesASCByUsr(String usr) {
        return dal.queryAllTruckInvoicesASCByUsr(usr);
    }

    public TruckInvoiceBean queryTruckInvoiceById(int truckInvoiceId){
        return dal.queryTruckInvoiceById(truckInvoiceId);
    }

    public TruckInvoiceBean queryOnlineTruckInvoiceById(long onlineId){
        return dal.queryOnlineTruckInvoiceById(onlineId);
    }

    /**
     * Checks for a duplicate before an insert. The update check below is a separate data-layer
     * call, so the two checks can apply different rules.
     */
    public boolean insertHasExist(TruckInvoiceBean truckInvoiceBean) {
        return dal.insertHasExist(truckInvoiceBean);
    }

    public boolean updateHasExist(TruckInvoiceBean truckInvoiceBean) {
        return dal.updateHasExist(truckInvoiceBean);
    }

}
