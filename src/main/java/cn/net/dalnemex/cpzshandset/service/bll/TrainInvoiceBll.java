/*
 * Passes train invoice operations straight to a YthTrainInvoiceDal created in the constructor.
 * These cover insert, update, delete, label-mode and error-status updates, lookups by id or as
 * full lists in two orders, removal of invalid invoices, and existence checks for insert and
 * update. There are no null checks here, so any handling of nulls and errors comes from the DAL.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.db.dal.yth.YthTrainInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TrainInvoiceDal;

import java.util.List;

public class TrainInvoiceBll {
    private TrainInvoiceDal dal;
    public TrainInvoiceBll(Context context){
        this.dal = new YthTrainInvoiceDal(context);
    }

    /**
     * Returns the DAL's insert result unchanged, without the -1 fallback that SalesBll uses.
     */
    public int insertTrainInvoice(TrainInvoiceBean bean){
        return dal.insertTrainInvoice(bean);
    }

    public void updateTrainInvoice(TrainInvoiceBean bean){
        dal.updateTrainInvoice(bean);
    }

    public void deleteTrainInvoiceById(TrainInvoiceBean bean){
        dal.deleteTrainInvoiceById(bean);
    }
    /**
     * Returns the bean the DAL hands back after the label-mode update.
     */
    public TrainInvoiceBean updateTrainLabelMode(TrainInvoiceBean bean){
       return  dal.updateTrainLabelMode(bean);
    }

    /**
     * Takes no invoice id, so the DAL decides which rows get the new status, print status and
     * retry count.
     */
    public void updateTrainErrorStatus(int status, int printStatus, int retry_times){
        dal.updateTrainErrorStatus(status,printStatus,retry_times);
    }

    public TrainInvoiceBean queryTrainInvoiceById(int trinId){
        return dal.queryTrainInvoiceById(trinId);
    }

    public List<TrainInvoiceBean> queryAllTrainInvoices(){
        return dal.queryAllTrainInvoices();
    }

    public List<TrainInvoiceBean> queryAllTrainInvoicesASC(){
        return dal.queryAllTrainInvoicesASC();
    }

    public void deleteAllInvalidInvoice(){
        dal.deleteAllInvalidInvoice();
    }

    public boolean insertHasExist(TrainInvoiceBean bean ){
        return dal.insertHasExist(bean);
    }

    public boolean updateHasExist(TrainInvoiceBean bean ){
        return dal.updateHasExist(bean);
    }
}
