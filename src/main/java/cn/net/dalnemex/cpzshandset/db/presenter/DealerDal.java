/*
 * Declares storage for dealers. LiqueurDealerBean records go in singly or in bulk, and rows come
 * back as DealerInfoBean, found by a long id, by keyword or all at once.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.valsavik.prot.handset.bean.res.LiqueurDealerBean;

import java.util.List;

public interface DealerDal {

	public DealerInfoBean getDealerBean(Cursor cur);

	public List<DealerInfoBean> queryAllDealer();

	void deleteAllDealer();

	void insertLiqueurDealerList(List<LiqueurDealerBean> dealerList);

	void insertLiqueurDealer(LiqueurDealerBean dealerBean);

	DealerInfoBean queryDealerById(long dealerId);

	List<DealerInfoBean> searchDealerByCondition(String keyword);
}
