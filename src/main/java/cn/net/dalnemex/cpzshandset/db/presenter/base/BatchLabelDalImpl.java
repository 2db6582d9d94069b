/*
 * Abstract BatchLabelDal base whose one override answers false for any range, types and option id.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.BatchLabelDal;

public abstract class BatchLabelDalImpl implements BatchLabelDal {
    @Override
    public boolean hasExistBatchLabelInTwoType(String start, String end, int type1, int type2, int optionId) {
        return false;
    }
}
