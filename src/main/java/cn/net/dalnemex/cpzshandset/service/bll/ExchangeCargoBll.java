/*
 * Persists exchange-cargo records through SheepExchangeCargoDal, created directly in the
 * constructor. A record can be inserted, edited, or have its status and upload count set by
 * exchange id. It can also be read singly, listed in descending or ascending order, or deleted by
 * passing the bean. Every method skips the DAL call when the DAL is missing. Those that take a
 * bean also skip it for a null bean.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.db.dal.sheepEx.SheepExchangeCargoDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ExchangeCargoDal;

import java.util.List;

public class ExchangeCargoBll {

    private ExchangeCargoDal dal;

    public ExchangeCargoBll(Context context) {
        dal = new SheepExchangeCargoDal(context);
    }

    /**
     * Returns -1 for a null bean or a missing DAL; otherwise it returns the DAL's own value.
     */
    public int insertExchangeCargo(ExchangeCargoBean exchangeCargoBean) {
        if(dal == null || exchangeCargoBean == null) {
            return -1;
        }
        return dal.insertExchangeCargo(exchangeCargoBean);
    }

    public void updateExchangeCargoById(ExchangeCargoBean exchangeCargoInfo) {
        if(dal == null || exchangeCargoInfo == null) {
            return ;
        }
        dal.updateExchangeCargoById(exchangeCargoInfo);
    }

    /**
     * Takes plain ints, so no bean is needed. For example, (1, 3, 7) asks the DAL to set status 1
     * and upload count 3 on exchange 7.
     */
    public void updateExchangeCargoStatusById(int status, int upload_count, int exchange_id) {
        if(dal == null) {
            return ;
        }
        dal.updateExchangeCargoStatusById(status, upload_count, exchange_id);
    }

    /**
     * The whole bean is passed, and the DAL chooses which field identifies the row.
     */
    public void deleteExchangeCargoById(ExchangeCargoBean exchangeCargoInfo) {
        if(dal == null || exchangeCargoInfo == null) {
            return ;
        }
        dal.deleteExchangeCargoById(exchangeCargoInfo);
    }

    public List<ExchangeCargoBean> queryAllExchangeCargoDesc() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllExchangeCargoDesc();
    }

    public List<ExchangeCargoBean> queryAllExchangeCargoAsc() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllExchangeCargoAsc();
    }

    /**
     * Returns null when no DAL exists, the same as a lookup that finds nothing.
     */
    public ExchangeCargoBean queryExchangeCargoById(int exchange_id) {
        if(dal == null) {
            return null;
        }
        return dal.queryExchangeCargoById(exchange_id);
    }

}
