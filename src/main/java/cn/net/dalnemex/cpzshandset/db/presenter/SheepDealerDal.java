/*
 * Declares storage for DealerBean records, with single and bulk insert, found by a long boss_id,
 * by a String code or by keyword.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.List;

public interface SheepDealerDal {

    public DealerBean getDealerBean(Cursor cur);

    public List<DealerBean> queryAllDealer();

    void deleteAllDealer();

    void insertDealerList(List<DealerBean> dealerList);

    /**
     * 根据boss_id查找经销商信息
     *
     * @param boss_id
     * @return
     */
    public DealerBean queryDealerById(long boss_id);

    void insertDealer(DealerBean dbBean);

    /**
     * Takes the dealer code as its only argument, while queryDealerById takes the long boss_id.
     */
    DealerBean queryDealerByCode(String s);

    List<DealerBean> searchDealerByCondition(String keyword);
}
