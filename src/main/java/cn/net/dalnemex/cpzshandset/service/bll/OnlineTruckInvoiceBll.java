/*
 * Stores and reads online truck orders through an OnlineTruckInvoiceDal built by the DB
 * configuration factory. Orders come in as YthOrderBean records, one at a time or in lists, with a
 * separate insert for a LogisticsOrderInfoBean. They are read back as ShipmentOnlineOrderBean
 * objects, either by id or as full lists in ascending or descending order. Each method checks the
 * DAL first and returns null or false, or does nothing, if it is missing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.OnlineTruckInvoiceDal;
import cn.net.valsavik.prot.handset.bean.res.LogisticsOrderInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthOrderBean;

import java.util.List;

public class OnlineTruckInvoiceBll {
    private OnlineTruckInvoiceDal dal;

    public OnlineTruckInvoiceBll(Context context) {
        dal = new ConfigDBCreateService().createOnlineOrderDal(new CacheGet(),context);
    }

    /**
     * 向logisticsOrder表插入一条新的物流订单
     *
     * @param logisticsOrderInfoBean
     */
    public void insertLogisticsOrderInfoBean(LogisticsOrderInfoBean logisticsOrderInfoBean) {
        if (dal == null) {
            return;
        }
        // Unlike the two YthOrder inserts below, a null bean is passed on to the DAL as is.
        dal.insertLogisticsOrderInfoBean(logisticsOrderInfoBean);
    }

    /**
     * 向ythOrde表中插入从后台收到的数据包
     *
     * @param ythOrderBeans
     */
    public void insertOnlineInvoiceList(List<YthOrderBean> ythOrderBeans) {
        if (dal == null || ythOrderBeans == null) {
            return;
        }
        // A null list is dropped here; an empty one still reaches the DAL.
        dal.insertOnlineInvoiceList(ythOrderBeans);
    }
    /**
     * 插入一条YthOrder表记录
     * */
    public void insertOnlineInvoice(YthOrderBean ythOrderBean){
        if (dal == null || ythOrderBean == null) {
            return;
        }
        dal.insertOnlineInvoice(ythOrderBean);
    }




    /**
     * 删除一条订单信息
     *
     * @param id
     */
    public void deleteOrderBeanById(long id) {
        if (dal == null) {
            return;
        }
        dal.deleteOrderBeanById(id);
    }

    /**
     * 删除订单表中所有数据
     */
    public void deleteAllOrderBean() {
        if (dal == null) {
            return;
        }
        // Clears every order row in one call; no status filter is applied at this level.
        dal.deleteAllOrderBean();
    }

    public ShipmentOnlineOrderBean queryYthOrderById(long id) {
        if (dal == null) {
            return null;
        }
        return dal.queryYthOrderById(id);
    }

    /**
     * 通过主键id来更新在线提单的上传状态
     * @param id
     */
    public void updateOnlineInvoiceStatusById(int status,int submitStatus,long id) {
        if (dal == null) {
            return;
        }
        // Arguments reach the DAL in the same order: status, submitStatus, then the row id.
        dal.updateOnlineInvoiceStatusById(status,submitStatus,id);
    }

    /**
     * 查询所有未装车的在线提单，按照发货类型正序
     *
     * @return
     */
    public List<ShipmentOnlineOrderBean> queryAllYthOrderASC() {
        if (dal == null) {
            return null;
        }
        return dal.queryAllYthOrderASC();
    }

    /**
     * 查询所有未装车的在线订单，按照发货类型倒序
     *
     * @return
     */
    public List<ShipmentOnlineOrderBean> queryAllYthOrderDESC() {
        if (dal == null) {
            return null;
        }
        return dal.queryAllYthOrderDESC();
    }

    public boolean insertHasExist(long id) {
        if (dal == null) {
            return false;
        }
        // Reports false when there is no DAL, so a missing DAL looks the same as "not yet stored".
        return dal.insertHasExist(id);
    }

}
