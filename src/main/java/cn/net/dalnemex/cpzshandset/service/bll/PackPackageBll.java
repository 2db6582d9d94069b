/*
 * Manages the rows that link packages to a pack and an option, using a PackPackageDal from
 * ConfigCreateService. Rows are inserted, listed by packId and optionId in either time order,
 * counted, and deleted singly or by option. updatePackPackageSubmitStatus changes status by
 * packId. Without a DAL, inserts return -1, lists return null and counts return 0, but the two
 * duplicate checks return true, so a package is reported as already in use.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.PackPackageDal;

import java.util.List;

public class PackPackageBll {
    private PackPackageDal dal;

    public PackPackageBll(Context context) {
        dal = new ConfigCreateService().createPackPackageDal(new CacheGet(),context);
    }

    public int insertPackPackage(PackPackageInfoBean packPackageInfoBean){
        if (dal==null)
            return -1;
        // -1 means there is no DAL; any other value comes straight from the DAL.
        return dal.insertPackPackage(packPackageInfoBean);
    }

    /**
     * 通过外键packId和optionId查询包装列表,时间逆序返回
     * @param packId
     * @param optionId
     * @return
     */
    public List<PackPackageInfoBean> queryAllPackPackageDESC(int packId, int optionId){
        if (dal==null)
            return null;
        // Takes the same arguments as queryAllPackPackageASC; only the time order of the result
        // differs.
        return dal.queryAllPackPackageDESC(packId, optionId);
    }

    /**
     * 通过外键packId和optionId查询包装列表,时间正序返回
     * @param packId
     * @param optionId
     * @return
     */
    public List<PackPackageInfoBean> queryAllPackPackageASC(int packId, int optionId){
        if (dal==null)
            return null;
        return dal.queryAllPackPackageASC(packId, optionId);
    }

    /**
     * 通过Id查询包装与箱内信息表中的一条数据
     * @param id
     * @return
     */
    public PackPackageInfoBean queryPackPackageById(int id){
        if (dal==null)
            return null;
        return dal.queryPackPackageById(id);
    }

    public void deletePackPackageById(int id){
        if (dal==null){
            return ;
        }
        dal.deletePackPackageById(id);
    }

    /**
     *根据唯一限制删除所有子项中的删除项
     * @param id
     * @param optionId
     */
    public void deletePackPackageByOptionId(int id, int optionId){
        if (dal==null)
            return ;
        dal.deletePackPackageByOptionId(id, optionId);
    }

    public void updatePackPackageCountById(int id, int labelCount){
        if (dal==null)
            return ;
        dal.updatePackPackageCountById(id, labelCount);
    }

    /**
     * 更新当前包装的上传状态等
     *
     * @param packId
     * @param status
     * @param submitstatus
     */
    public void updatePackPackageSubmitStatus(int packId, int status, int submitstatus){
        if (dal==null)
            return ;
        // The key is packId, not a row id as in the id-based calls above, so the DAL gets the pack
        // itself as its selector.
        dal.updatePackPackageSubmitStatus(packId, status, submitstatus);
    }

    /**
     * 是否存在其他活动记录中，而且未装车的记录（状态和上传状态为0）
     * @param packageid
     * @param packId
     * @param optionId
     * @return
     */
    public boolean hasExisPackageInOtherPack(String packageid,int packId, int optionId, int count) {
        if (dal == null) {
            // Returns true when there is no DAL, the opposite of the false default used by the
            // existence checks in PackSubLabelBll; count is passed through as is.
            return true;
        }
        return dal.hasExisPackageInOtherPack(packageid,packId, optionId, count);
    }

    /**
     * 通过包的标号查询是否存在未装车的记录
     *
     * @param packageid
     * @return
     */
    public boolean hasExisPackageInOtherActivate(String packageid){
        if (dal==null){
            // Same true default as hasExisPackageInOtherPack, but here the check uses the package
            // number alone.
            return true;
        }
        return dal.hasExisPackageInOtherActivate(packageid);
    }

    /**
     * 当前包装项中一共存在的箱子数量
     * @param packId
     * @param optionId
     * @return
     */
    public int queryPackageCountByOption(int packId,int optionId){
        if (dal==null)
            return 0;
        // Returns 0 when there is no DAL, which matches a real "no packages" result.
        return dal.queryPackageCountByOption(packId, optionId);
    }
}
