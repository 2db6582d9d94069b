/*
 * Manages single labels keyed by an option type and an option id, through a data-access object
 * from a database configuration factory. Labels can be inserted, deleted by option, by type or by
 * bean, counted, and listed as beans or as plain strings. They can also be checked for duplicates
 * within a type or within one option, and checked against a per-option maximum. Status updates
 * take lists of label strings, one form scoped to an option id and one that takes no option at
 * all. Every method checks the DAL for null first and falls back to null, -1, false or nothing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.SingleLabelDal;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;

import java.util.List;

public class SingleLabelBll {

    private SingleLabelDal dal;
    public SingleLabelBll(Context context){
        // The DAL comes from the factory's createSingleLabeDal, which is given a new CacheGet and
        // the context.
        this.dal = new ConfigDBCreateService().createSingleLabeDal(new CacheGet(),context);
    }

    /**
     * Takes both option type and option id, whereas deleteLabelByOptionType below takes only the
     * type.
     */
    public void deleteLabelById(int optionType,int optionId){
        if (dal == null){
            return;
        }
        dal.deleteLabelById(optionType,optionId);
    }

    public void deleteLabelByOptionType(int optionType){
        if (dal == null){
            return;
        }
        dal.deleteLabelByOptionType(optionType);
    }

    public void deleteLabelByLabelId(SingleLabelOptionBean bean){
        if (dal == null){
            return;
        }
        dal.deleteLabelByLabelId(bean);
    }

    public void insertLabel(SingleLabelOptionBean bean){
        if (dal == null){
            return;
        }
        dal.insertLabel(bean);
    }

    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int optionType){
        if (dal == null){
            return null;
        }
        return dal.queryAllLabelByOptionType(optionType);
    }

    public List<SingleLabelOptionBean> queryAllLabelById(int optionType,int optionId){
        if (dal == null){
            return null;
        }
        return dal.queryAllLabelById(optionType,optionId);
    }

    /**
     * -1 signals a missing DAL, so a caller comparing the count against a limit should handle a
     * negative value on its own.
     */
    public int queryLabelCountById(int optionType,int optionId){
        if (dal == null){
            return -1;
        }
        return dal.queryLabelCountById(optionType,optionId);
    }

    /**
     * When the DAL is missing, both existence checks answer false, which a caller cannot tell
     * apart from a label that is not stored.
     */
    public boolean hasExistSingleLabel(String label,int optionType){
        if (dal == null){
            return false;
        }
        return dal.hasExistSingleLabel(label,optionType);
    }

    public boolean hasExistSingleLabelInAId(String label,int optionType,int optionId){
        if (dal == null){
            return false;
        }
        return dal.hasExistSingleLabelInAId(label,optionType,optionId);
    }

    /**
     * Returns false when the DAL is missing, so the caller sees no limit reached; the limit itself
     * is decided inside the DAL.
     */
    public boolean isMaxLimitCount(int optionType,int optionId){
        if (dal == null){
            return false;
        }
        return dal.isMaxLimitCount(optionType,optionId);
    }

    public List<String> queryAllLabelStrById(int optionType,int optionId){
        if (dal == null){
            return null;
        }
        return dal.queryAllLabelStrById(optionType,optionId);
    }

    /**
     * Unlike updateLableStatusInSaleAndReturned, this method does not stop a null labelStrList, so
     * it reaches the DAL.
     */
    public void updateLableStatusById(List<String> labelStrList,int optionType,int optionId,int status){
        if (dal == null){
            return;
        }
        dal.updateLableStatusById(labelStrList,optionType,optionId,status);
    }

    public List<SingleLabelWithOptBean> queryCounterSaleAndReturned(){
        if (dal == null){
            return null;
        }
        return dal.queryCounterSaleAndReturned();
    }

    public List<String> queryAllLabelStrDistinctSaleAndReturned(){
        if (dal == null){
            return null;
        }
        return dal.queryAllLabelStrDistinctSaleAndReturned();
    }

    /**
     * A null list returns before the DAL is called, and status is forwarded unchanged.
     */
    public void updateLableStatusInSaleAndReturned(List<String> labels,int status){
        if (dal == null || labels == null){
            return;
        }
        dal.updateLableStatusInSaleAndReturned(labels,status);
    }
}
