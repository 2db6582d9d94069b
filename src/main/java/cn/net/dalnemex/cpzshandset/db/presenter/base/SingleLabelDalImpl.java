/*
 * Abstract SingleLabelDal base with inert defaults. The existence check answers false, status
 * updates and the delete change nothing, and the two sale and returned queries return null.
 * Subclasses override what they need.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.SingleLabelDal;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;

import java.util.List;

public abstract class SingleLabelDalImpl implements SingleLabelDal {

    /**
     * Answers false for any label, option type and option id.
     */
    @Override
    public boolean hasExistSingleLabelInAId(String labelId, int optionType,
            int optionId) {
        return false;
    }

    @Override
    public void updateLableStatusById(List<String> labels, int optionType,
            int optionId, int status) {

    }

    @Override
    public void deleteLabelByOptionType(int optionType) {

    }

	@Override
	public List<String> queryAllLabelStrDistinctSaleAndReturned() {
		return null;
	}

	/**
	 * Leaves every listed label's status unchanged, whatever status value is given.
	 */
	@Override
	public void updateLableStatusInSaleAndReturned(List<String> labels,
			int status) {
	}

	@Override
	public List<SingleLabelWithOptBean> queryCounterSaleAndReturned() {
		return null;
	}
}
