/*
 * Reads and writes packing records through a PackDal obtained from ConfigCreateService rather than
 * ConfigDBCreateService. A PackBean is inserted, then updated, queried or deleted, and its status
 * and submit status change together through updatePackStatusById. Without a DAL, the insert
 * returns -1, queries return null or false, and updates do nothing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.PackDal;

import java.util.List;

public class PackBll {
    private PackDal dal;

    public PackBll(Context context) {
        dal = new ConfigCreateService().createPackDal(new CacheGet(),context);
    }

    /**
     * 插入新建一条包装记录
     * @param packBean
     * @return
     */
    public int insertPack(PackBean packBean){
        if (dal==null)
            return -1;
        // -1 from the guard above marks the no-DAL case; otherwise the DAL's own result is
        // returned unchanged.
        return dal.insertPack(packBean);
    }

    public void updatePackById(PackBean packBean){
        if (dal==null)
            return ;
        dal.updatePackById(packBean);
    }

    public PackBean queryPackById(int id){
        if (dal==null)
            return null;
        return dal.queryPackById(id);
    }

    /**
     * 查询所有的包装记录
     * @return
     */
    public List<PackBean> queryAllPackList(){
        if (dal==null)
            return null;
        return dal.queryAllPackList();
    }





    /**
     * 查询所有有效未装车的包装列表，按照发货状态和时间正序排列
     * @return
     */
    public List<PackBean> queryAllPackListASC(){
        if (dal==null)
            return null;
        return dal.queryAllPackListASC();
    }

    

    /**
     * 删除指定包装
     * @param packBean
     */
    public void deletePackInfoById(PackBean packBean){
        if (dal==null)
            return ;
        // The whole bean, not just its id, is handed to the DAL.
        dal.deletePackInfoById(packBean);
    }

    /**
     * 更新包装的提交状态
     *
     * @param id
     * @param status
     * @param submitStatus
     */
    public void updatePackStatusById(int id,int status,int submitStatus){
        if (dal==null)
            return ;
        // Both status values are written in one DAL call, in the order id, status, submitStatus.
        dal.updatePackStatusById(id, status, submitStatus);
    }

    /**
     * 根据包的标号查询是否存在对应的数据
     * @param packageid
     */
    public boolean isPackageId(String packageid){
        if (dal==null){
            return false;
        }
        return dal.isPackageId(packageid);
    }

}
