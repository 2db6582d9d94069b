/*
 * Abstract OnlineTruckInvoiceDal base with no-op defaults: the three insert methods discard their
 * order beans and the delete clears nothing. Subclasses override what they persist.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.OnlineTruckInvoiceDal;
import cn.net.valsavik.prot.handset.bean.res.LogisticsOrderInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthOrderBean;

import java.util.List;

public abstract class OnlineTruckInvoiceDalImpl implements OnlineTruckInvoiceDal {
    @Override
    public void insertOnlineInvoice(YthOrderBean truckInfo) {

    }

    @Override
    public void insertOnlineInvoiceList(List<YthOrderBean> truckInfos) {

    }

    @Override
    public void insertLogisticsOrderInfoBean(LogisticsOrderInfoBean bean) {

    }

    /**
     * Holds no state, so there is nothing here to clear.
     */
    @Override
    public void deleteAllOrderBean() {

    }
}
