/*
 * Moves dealer records between callers and whichever DealerDal ConfigDBCreateService returns for a
 * fresh CacheGet and the context. The backing store is fixed once, at construction. Inserts take
 * LiqueurDealerBean from the protocol package, while queries hand back DealerInfoBean. Every
 * method first checks that a DAL was produced.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.DealerDal;
import cn.net.valsavik.prot.handset.bean.res.LiqueurDealerBean;

import java.util.List;

public class DealerBll {

    private DealerDal dal;

    /**
     * If the factory yields null, the object stays usable: writes become no-ops and queries return
     * null.
     */
    public DealerBll(Context context) {
        dal = new ConfigDBCreateService().createDealerDal(new CacheGet(), context);
    }

    public void insertLiqueurDealer(LiqueurDealerBean dealerBean) {
        if(dal == null || dealerBean == null) {
            return ;
        }
        dal.insertLiqueurDealer(dealerBean);
    }

    public void insertLiqueurDealerList(List<LiqueurDealerBean> dealerBeanList) {
        if(dal == null || dealerBeanList == null) {
            return ;
        }
        dal.insertLiqueurDealerList(dealerBeanList);
    }

    public void deleteAllDealer() {
        if(dal == null) {
            return ;
        }
        dal.deleteAllDealer();
    }

    public DealerInfoBean queryDealerById(long dealerId) {
        if(dal == null) {
            return null;
        }
        return dal.queryDealerById(dealerId);
    }

    public List<DealerInfoBean> queryAllDealer() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllDealer();
    }

    /**
     * The search text is passed to the DAL as is.
     */
    public List<DealerInfoBean> searchDealerByCondition(String contition) {
        if(dal == null) {
            return null;
        }
        return dal.searchDealerByCondition(contition);
    }

}
