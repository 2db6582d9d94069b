/*
 * Abstract SheepDealerDal base whose two dealer queries both return null until a subclass
 * overrides them.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.SheepDealerDal;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.List;

public abstract class SheepDealerDalImpl implements SheepDealerDal {

	@Override
	public List<DealerBean> queryAllDealer() {
		return null;
	}

	/**
	 * Ignores the condition, so a null or empty condition also gives null.
	 */
	@Override
	public List<DealerBean> searchDealerByCondition(
			String condition) {
		return null;
	}
}
