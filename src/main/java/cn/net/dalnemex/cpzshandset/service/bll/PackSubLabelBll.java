/*
 * Tracks the individual labels scanned into packages, through a PackSubLabelDal from
 * ConfigCreateService. Labels are inserted, listed as beans or plain strings by optionId, packId
 * and status, checked for existence and counted. Their status and submitStatus are updated one at
 * a time or as a list for one packId and packageId. Methods return null, false or 0, or do
 * nothing, when the DAL is missing; the insert and both updates also skip null input.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.PackSubLabelDal;

import java.util.List;

public class PackSubLabelBll {
    private PackSubLabelDal dal;

    public PackSubLabelBll(Context context) {
        dal = new ConfigCreateService().createPackSubDal(new CacheGet(),context);
    }

    public void insertPackSubLabel(PackSubLabelInfoBean packSubLabelInfoBean){
        // A null bean is dropped without notice, so the caller gets no sign that nothing was
        // inserted.
        if (dal==null||packSubLabelInfoBean==null){
            return ;
        }
        dal.insertPackSubLabel(packSubLabelInfoBean);
    }

    public List<PackSubLabelInfoBean> queryAllSubLabelByPackageId(int optionId, int packId, int status){
        if (dal==null)
            return null;
        // Argument order is optionId, packId, status, which is the reverse of the packId-first
        // methods in PackPackageBll.
        return dal.queryAllSubLabelByPackageId(optionId, packId, status);
    }

    public List<String> queryAllSubLabelStrByPackageId(int optionId, int packId, int status){
        if (dal==null)
            return null;
        // Same filter as queryAllSubLabelByPackageId, but it returns only the label strings.
        return dal.queryAllSubLabelStrByPackageId(optionId, packId, status);
    }

    public void deletePackLabelById(int id){
        if (dal==null){
            return ;
        }
        dal.deletePackLabelById(id);
    }

    public boolean hasExistActivateLabel(String label){
        if (dal==null){
            return false;
        }
        // Returns false when there is no DAL, whereas the duplicate checks in PackPackageBll
        // return true in that case.
        return dal.hasExistActivateLabel(label);
    }

    /**
     * 查询是否当前条形码是否存在已装车的标签中去
     * @param label
     * @return
     */
    public boolean hasExistSubPackLabel(String label){
        if (dal==null){
            return false;
        }
        return dal.hasExistSubPackLabel(label);
    }

    /**
     * 查询指定的包中是否存在当前条形码
     *
     * @param label
     * @param packageid
     * @return
     */
    public boolean hasExistSubPackLabelInPackageId(String label,int packageid){
        if (dal==null){
            return false;
        }
        // packageid is an int here, unlike the String package numbers used by the other existence
        // checks.
        return dal.hasExistSubPackLabelInPackageId(label, packageid);
    }

    /**
     * 更新激活表中当前标签的状态
     * @param label
     * @param status
     * @param submitStatus
     */
    public void updateLabelStatus(String label,int status,int submitStatus,int packId){
        if (dal==null||label==null)
            return ;
        dal.updateLabelStatus(label, status, submitStatus, packId);
    }

    /**
     * 一次性更新装车包含的所有的箱子标签
     *
     * @param labels
     * @param status
     * @param submitStatus
     * @param packId
     * @param packageId
     */
    public void updateLabelListStatus(List<String> labels,int status,int submitStatus,int packId,int packageId){
        if (dal==null||labels==null)
            return ;
        // An empty list still reaches the DAL; only null is filtered out.
        dal.updateLabelListStatus(labels, status, submitStatus, packId, packageId);
    }

    /**
     * 通过OptionId和状态查询标签数量
     *
     * @param optionId
     * @return
     */
    public int queryLabelCountByOptionId(int optionId,int status){
        if (dal==null)
            return 0;
        return dal.queryLabelCountByOptionId(optionId, status);
    }

    /**
     * 查询指定的包装中共有的标签数
     * @param packageid
     * @return
     */
    public int queryLabelCountByPackageId(int packageid){
        if (dal==null){
            return 0;
        }
        // Returns 0 when there is no DAL, the same as an empty package.
        return dal.queryLabelCountByPackageId(packageid);
    }

}
