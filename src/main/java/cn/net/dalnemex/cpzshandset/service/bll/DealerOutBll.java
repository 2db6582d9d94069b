/*
 * Stores and updates sale records (SaleBean) through a DealerOutDal that ConfigCreateService
 * builds at construction from a fresh CacheGet and the context. A sale can be inserted, edited,
 * deleted, read by id or listed in two orders. Its submit status and upload count are changed
 * together by sales id. With no DAL, reads return null, insert returns -1 and updates do nothing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.DealerOutDal;

import java.util.List;

public class DealerOutBll {

    private DealerOutDal dal;

    public DealerOutBll(Context context) {
        dal = new ConfigCreateService().createDealerOutDal(new CacheGet(), context);
    }

    public SaleBean querySalesById(int sales_id) {
        if(dal == null) {
            return null;
        }
        return dal.querySalesById(sales_id);
    }

    /**
     * Returns -1 when no DAL exists; otherwise it returns whatever the DAL gives back.
     */
    public int insertSalesInfo(SaleBean saleInfo) {
        if(dal == null) {
            return -1;
        }
        return dal.insertSalesInfo(saleInfo);
    }

    public void updateSalesInfo(SaleBean modeSaleInfo) {
        if(dal == null) {
            return ;
        }
        dal.updateSalesInfo(modeSaleInfo);
    }

    /**
     * Status, upload count and id are written in one DAL call, so the two fields are always
     * changed together.
     */
    public void updateSalesSubmitStatus(int submit_status, int upload_count, int sales_id) {
        if(dal == null) {
            return ;
        }
        dal.updateSalesSubmitStatus(submit_status, upload_count, sales_id);
    }

    /**
     * Same DAL call as updateSalesSubmitStatus with both values fixed at zero. For example, sale
     * 12 ends with status 0 and upload count 0.
     */
    public void updateSalesNotSubmitStatusById(int sales_id) {
        if(dal == null) {
            return ;
        }
        dal.updateSalesSubmitStatus(0, 0, sales_id);
    }

    /**
     * The whole bean is handed over, and the DAL picks the record to remove from it.
     */
    public void deleteSalesById(SaleBean saleInfo) {
        if(dal == null) {
            return ;
        }
        dal.deleteSalesById(saleInfo);
    }

    public List<SaleBean> queryAllSalesList() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllSalesList();
    }

    public List<SaleBean> queryAllSalesListASC() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllSalesListASC();
    }

}
