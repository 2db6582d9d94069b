/*
 * Wraps an InvoiceDal from the DB configuration factory and turns invoice storage into calls keyed
 * by transport mode and record id. Each public method first checks that the DAL exists and, if
 * not, returns a default: null for lists, 0 for most counts, false for existence checks, and
 * nothing for void calls. The train and truck helpers fix the mode at 1 and 2, and the lId-based
 * helpers use 3. The third argument to queryInvoices and queryLabelCountByMode is 1 for tray
 * lookups and 2 for loose-label lookups throughout.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.InvoiceDal;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;

import java.util.List;

public class InvoiceBll {
    /**
     * Set once in the constructor; the factory result is not checked there, so every method below
     * guards against it being null.
     */
    private InvoiceDal dal;

    public InvoiceBll(Context context) {
        // The Context is only handed to the factory; this class keeps no reference to it.
        dal = new ConfigDBCreateService().createInvoiceDal(new CacheGet(), context);
    }

    /**
     * 更新或者插入发货信息
     *
     * @param invoiceBean
     */
    public void insertInvoice(InvoiceBean invoiceBean) {
        if (dal == null) {
            return;
        }
        dal.insertInvoice(invoiceBean);
    }

    /**
     * 根据列车发货信息单查询所有发货信息
     *
     * @param trainInvoiceBean
     * @return
     */
    public List<InvoiceBean> queryTrainInvoices(TrainInvoiceBean trainInvoiceBean) {
        if (dal == null) {
            return null;
        }
        // Mode 1 selects train invoices; the bean must not be null, because getId is called on it
        // after the DAL check.
        return dal.queryInvoiceByTransmode(1, trainInvoiceBean.getId());
    }

    public List<InvoiceBean> queryTruckInvoices(TruckInvoiceBean truckInvoiceBean) {
        if (dal == null) {
            return null;
        }
        // Same query as the train variant but with mode 2; a null truckInvoiceBean throws
        // NullPointerException here.
        return dal.queryInvoiceByTransmode(2, truckInvoiceBean.getId());
    }


    public List<InvoiceBean> queryOnlineTruckInvoicesBylId(long lId) {
        if (dal == null) {
            return null;
        }
        // Mode 3 with a long lId goes to a separate DAL query, queryInvoiceByTransmodeAndLId,
        // rather than the int-id one.
        return dal.queryInvoiceByTransmodeAndLId(3, lId);
    }

    /**
     * 根据运输方式和发货单id查询托盘发货信息集合
     *
     * @param transmode
     * @param id
     * @return
     */
    public List<InvoiceBean> queryTrayInvoices(int transmode, int id) {
        if (dal == null) {
            return null;
        }
        // Third argument 1 limits the result to tray records; querySingleLabelInvoices issues the
        // same query with 2.
        return dal.queryInvoices(transmode, id, 1);
    }

    public List<InvoiceBean> queryInvoiceByTransmode(int transmode, int id) {
        if (dal == null) {
            return null;
        }
        // The caller's mode is passed straight through, so any value, not only 1, 2 or 3, reaches
        // the DAL as given.
        return dal.queryInvoiceByTransmode(transmode, id);
    }


    public List<InvoiceBean> queryTrainTrayInvoices(TrainInvoiceBean trainInvoiceBean) {
        if (dal == null) {
            return null;
        }
        // Delegates to queryTrayInvoices, which repeats the DAL check; for example, a train bean
        // with id 7 becomes queryInvoices(1, 7, 1).
        return queryTrayInvoices(1, trainInvoiceBean.getId());
    }

    public int queryTrayCount(int id, int transmode) {
        if (dal == null) {
            return 0;
        }
        // Argument order differs: this method takes (id, transmode) but the DAL takes (transmode,
        // id), so the two are swapped here; for example, queryTrayCount(7, 2) calls
        // queryLabelCountByMode(2, 7, 1).
        return dal.queryLabelCountByMode(transmode, id, 1);
    }

    public int queryTrainTrayCount(TrainInvoiceBean trainInvoiceBean) {
        if (dal == null) {
            return 0;
        }
        // Mode 1, kind 1: counts tray records for one train invoice.
        return dal.queryLabelCountByMode(1, trainInvoiceBean.getId(), 1);
    }

    public int queryTrainLabelCount(TrainInvoiceBean trainInvoiceBean) {
        if (dal == null) {
            return 0;
        }
        // Mode 1, kind 2: counts loose labels for the same train invoice, so a bean's tray and
        // label counts come from two separate queries.
        return dal.queryLabelCountByMode(1, trainInvoiceBean.getId(), 2);
    }


    public int queryTruckTrayCount(TruckInvoiceBean truckInvoiceBean) {
        if (dal == null) {
            return 0;
        }
        // Truck counterpart of the train tray count: mode 2, kind 1.
        return dal.queryLabelCountByMode(2, truckInvoiceBean.getId(), 1);
    }

    public int queryTruckLabelCount(TruckInvoiceBean truckInvoiceBean) {
        if (dal == null) {
            return 0;
        }
        // Mode 2, kind 2: loose-label count for a truck invoice.
        return dal.queryLabelCountByMode(2, truckInvoiceBean.getId(), 2);
    }

    public int queryOnlineTruckLabelCountByLId(long lId) {
        if (dal == null) {
            return 0;
        }
        // Uses the lId-based count with mode 3 and kind 2, mirroring
        // queryOnlineTruckInvoicesBylId.
        return dal.queryLabelCountByModeLId(3, lId, 2);
    }

    public List<InvoiceBean> queryTruckTrayInvoices(TruckInvoiceBean truckInvoiceBean) {
        if (dal == null) {
            return null;
        }
        return queryTrayInvoices(2, truckInvoiceBean.getId());
    }

    /**
     * 根据列车发货信息单查询该单的散标标签信息
     *
     * @param trainInvoiceBean
     * @return
     */
    public List<InvoiceBean> queryTrainLabelInvoices(TrainInvoiceBean trainInvoiceBean) {
        if (dal == null) {
            return null;
        }
        return querySingleLabelInvoices(1, trainInvoiceBean.getId());
    }

    public List<InvoiceBean> queryTruckLabelInvoices(TruckInvoiceBean truckInvoiceBean) {
        if (dal == null) {
            return null;
        }
        return querySingleLabelInvoices(2, truckInvoiceBean.getId());
    }

    public List<InvoiceBean> querySingleLabelInvoices(int transmode, int id) {
        if (dal == null) {
            return null;
        }
        // Kind 2 selects loose-label records, against 1 in queryTrayInvoices.
        return dal.queryInvoices(transmode, id, 2);
    }

    public void deleteInvoiceById(InvoiceBean invoiceBean) {
        if (dal == null) {
            return;
        }
        // Only the bean's id is used; a null bean throws before the DAL is reached.
        dal.deleteInvoiceById(invoiceBean.getId());
    }

    /**
     * 查询数据库是否存在该标签信息
     *
     * @param label
     * @return 是否存在
     */
    public boolean hasExistLabel(String label) {
        if (dal == null) {
            return false;
        }
        return dal.hasExistLabel(label);
    }

    /**
     * 根据包标号查询是否存在对应的数据
     *
     * @param packageid
     * @return
     */
    public boolean hasExistPackageId(String packageid) {
        if (dal == null) {
            return false;
        }
        return dal.hasExistPackageId(packageid);
    }

    /**
     * 根据标签id更新标签状态
     *
     * @param labelId
     * @param status
     */
    public void updateLabelStatusByLabelId(String labelId, int status) {
        if (dal == null) {
            return;
        }
        dal.updateLabelStatusByLabelId(labelId, status);
    }

    /**
     * 根据标签id更新标签状态，包括更新成功和失败或者重复
     *
     * @param labels
     * @param status
     */
    public void updateLabelStatusByLabelIdList(List<Prot20017LabelBean> labels, int status) {
        if (dal == null || labels == null) {
            return;
        }
        // A null labels list is silently ignored here; an empty list is still passed on.
        dal.updateLabelStatusByLabelIdList(labels, status);
    }

    /**
     * 更新标签状态
     *
     * @param labels
     */
    public void updateLabelStatusRepeatByLabelIdList(List<Prot20017LabelBean> labels) {
        if (dal == null || labels == null) {
            return;
        }
        // Same DAL call as updateLabelStatusByLabelIdList, with the status fixed at 1.
        dal.updateLabelStatusByLabelIdList(labels, 1);
    }

    /**
     * 通过发货单id 和货品id查询发货单
     *
     * @param shipmentId
     * @param productId
     * @return
     */
    public List<InvoiceBean> queryInvoiceListByShipmentProductId(long shipmentId, long productId) {
        if (dal == null) {
            return null;
        }
        return dal.queryInvoiceListByShipmentProductId(shipmentId, productId);
    }

    /**
     * 根据发货单id、货品id和标签删除发货信息
     *
     * @param shipmentId
     * @param productId
     * @param label
     */
    public void deleteInvoiceByShipmentIdAndLabel(long shipmentId, long productId, String label) {
        if (dal == null) {
            return;
        }
        dal.deleteInvoiceByShipmentIdAndLabel(shipmentId, productId, label);
    }

    /**
     * 按状态查询该单的标签数量
     *
     * @param shipmentId
     * @param productId
     * @param status
     * @return
     */
    public int queryLabelCountByShipmentProductId(long shipmentId, long productId, int status) {
        if (dal == null) {
            // Returns -1 rather than 0 when there is no DAL, so callers can tell a missing DAL
            // apart from a real count of zero.
            return -1;
        }
        return dal.queryLabelCountByShipmentProductId(shipmentId, productId, status);
    }

    /**
     * 根据发货单id和货品id删除发货信息
     *
     * @param shipmentId
     * @param productId
     */
    public void deleteInvoiceByShipmentProductId(long shipmentId, long productId) {
        if (dal == null) {
            return;
        }
        dal.deleteInvoiceByShipmentProductId(shipmentId, productId);
    }
}
