/*
 * Stores and reads shipment product rows through a YthPunitShipmentProductDal built directly in
 * the constructor. Rows go in as LogisticsProductInfo objects and come back as ShipmentProductBean
 * objects. The bulk insert takes a driver id alongside the list, and the list query selects by
 * driver id and repertory id. Status and print status are updated one row id at a time.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ShipmentProductBean;
import cn.net.dalnemex.cpzshandset.db.dal.ythPunit.YthPunitShipmentProductDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ShipmentProductDal;
import cn.net.valsavik.prot.handset.bean.res.LogisticsProductInfo;

import java.util.List;

public class ShipmentProductBll {
    private ShipmentProductDal dal;
    public ShipmentProductBll(Context context){
        // The implementation is fixed here, while SalesBll and other sibling classes get theirs
        // from a configuration factory.
        this.dal = new YthPunitShipmentProductDal(context);
    }

    public void insertShipmentProductBean(LogisticsProductInfo bean){
        if (dal == null || bean == null){
            return;
        }
        dal.insertShipmentProductBean(bean);
    }

    /**
     * A null list is dropped before it reaches the DAL, and driverId is forwarded as given.
     */
    public void insertLogisticsProductList(List<LogisticsProductInfo> beans,long driverId){
        if (dal == null || beans == null){
            return;
        }
        dal.insertLogisticsProductList(beans,driverId);
    }

    public ShipmentProductBean queryShipmentProductBeanById(long id){
        if (dal == null){
            return null;
        }
        return dal.queryShipmentProductBeanById(id);
    }

    public List<ShipmentProductBean> queryShipmentProductByDriverIdAndRepertoryId(long driverId,long repertoryId){
        if (dal == null){
            return null;
        }
        return dal.queryShipmentProductByDriverIdAndRepertoryId(driverId,repertoryId);
    }

    /**
     * The arguments come in the order status, print status, id, which is the reverse of
     * SalesBll.updateSalesSubmitStatus, where print status comes first.
     */
    public void updateShipmentProductBeanStatusById(int status,int printStatus,long id){
        if (dal == null){
            return;
        }
        dal.updateShipmentProductBeanStatusById(status,printStatus,id);
    }

    /**
     * The whole bean is passed, so the DAL decides which field identifies the row to delete.
     */
    public void deleteShipmentProductBeanById(ShipmentProductBean bean){
        if (dal == null){
            return;
        }
        dal.deleteShipmentProductBeanById(bean);
    }
}
