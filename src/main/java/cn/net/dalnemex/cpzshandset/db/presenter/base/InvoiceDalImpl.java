/*
 * Abstract InvoiceDal base in which every override is inert. Deletes and label status updates
 * change nothing. List queries return null, counts return 0, and the package id check returns
 * false. Subclasses override the operations they back with storage. Code that reaches these
 * defaults gets null lists rather than empty ones, so it must check before iterating.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.db.presenter.InvoiceDal;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;

import java.util.List;

public abstract class InvoiceDalImpl implements InvoiceDal {

    @Override
    public void deleteInvoiceByShipmentProductId(long shipmentId, long shipmentProductId) {

    }

    @Override
    public void deleteInvoiceByShipmentIdAndLabel(long shipmentId, long shipmentProductId, String labelId) {

    }

    /**
     * Returns null, not an empty list, so a caller that loops over the result without a null check
     * would throw.
     */
    @Override
    public List<InvoiceBean> queryInvoiceListByShipmentProductId(long shipmentId, long shipmentProductId) {
        return null;
    }

    /**
     * Ignores the status filter and every id and always gives 0, whatever labels exist.
     */
    @Override
    public int queryLabelCountByShipmentProductId(long shipmentId, long shipmentProductId, int status) {
        return 0;
    }

    @Override
    public List<InvoiceBean> queryInvoices(int transmode, int cargoId, int status) {
        return null;
    }

    @Override
    public void deleteInvoiceSingle(int optionType, int labelType, int deleteStatus, String labelId) {

    }

    @Override
    public int queryLabelCountByMode(int transmode, int cargoId, int status) {
        return 0;
    }

    @Override
    public void updateLabelStatusByLabelId(String labelId, int status) {

    }

    /**
     * Leaves every label in the list untouched, even when the list is empty or null.
     */
    @Override
    public void updateLabelStatusByLabelIdList(List<Prot20017LabelBean> labels,
            int status) {

    }

    @Override
    public void deleteInvoiceById(int id) {

    }

    @Override
    public List<InvoiceBean> queryInvoiceByTransmode(
            int transportType, int optionType) {
        return  null;
    }


    @Override
    public List<InvoiceBean> queryInvoiceByTransmodeAndLId(
            int transportType, long logisticsId) {
        return null;
    }

    @Override
    public int queryLabelCountByModeLId(int transportType, long logisticsId, int status) {
        return 0;
    }

	/**
	 * Reports every package id as absent, including null or empty ids, because the argument is
	 * never read.
	 */
	@Override
	public boolean hasExistPackageId(String packageId) {
		return false;
	}
}
