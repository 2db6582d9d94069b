/*
 * Abstract TruckInvoiceDal base with inert defaults. The insert stores nothing, the queries return
 * null, and the submit status update changes nothing.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckInvoiceDal;

import java.util.List;

public abstract class TruckInvoiceDalImpl implements TruckInvoiceDal {

    /**
     * Returns 0 as the new row id without storing the invoice, so callers that keep the id get 0.
     */
    @Override
    public long insertOnlineTruckInvoice(TruckInvoiceBean truckInvoice) {
        return 0;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoicesByUsr(String usrName) {
        return null;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoicesASCByUsr(String usrName) {
        return null;
    }

    /**
     * Gives null for any id, the same result a caller sees for an id that is not found.
     */
    @Override
    public TruckInvoiceBean queryOnlineTruckInvoiceById(long id) {
        return null;
    }

    @Override
    public void updateTruckSubmitStatusByLId(int recode, int submitStatus,
            long id) {

    }

}
