package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.BatchLabelDal;

public abstract class BatchLabelDalImpl implements BatchLabelDal {
    /**
     * Returns false for every argument, so without an override no batch label is ever reported as
     * existing.
     */
    @Override
    public boolean hasExistBatchLabelInTwoType(String labelId, String packageId, int sourceType, int destType, int optionType) {
        return false;
    }
}
