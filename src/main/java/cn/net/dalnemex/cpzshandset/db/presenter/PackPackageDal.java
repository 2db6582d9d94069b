package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;

import java.util.List;

/**
 * Storage contract for pack package labels. Records belong to a main record id, and most queries
 * also take a type that says which kind of main record that is. For hasExisPackageInOtherPack, 0
 * means price reduction and 1 means pack. queryPackPackageById returns null when nothing matches.
 */
public interface PackPackageDal {

    /**
     * 套包箱标签 表插入一条数据
     *
     * @param bean
     * @return
     */
    int insertPackPackage(PackPackageInfoBean bean);

    /**
     * 套包箱标签 根据主表id 和 删除套包箱标签表多套包的箱标签记录
     *
     * @param id
     */
    void deletePackPackageById(int id);

    /**
     * 套包箱标签 根据主表id 和 删除套包箱标签表多套包的箱标签记录和子标签记录
     *
     * @param id
     */
    void deletePackPackageByOptionId(int id, int type);

    /**
     * 套包箱标签 按主表id（不同套包箱标签的主表id不同）升序 查询箱标签当前主表id下的所有箱标签记录
     *
     * @param id
     */
    List<PackPackageInfoBean> queryAllPackPackageASC(int id, int type);

    /**
     * 套包箱标签 按主表id（不同套包箱标签的主表id不同）降序 查询箱标签当前主表id下的所有箱标签记录
     *
     * @param id
     */
    List<PackPackageInfoBean> queryAllPackPackageDESC(int id, int type);

    /**
     * 根据id，查询获取需要提交的一条箱标签的全部信息
     * 无则返回 null
     *
     * @param id
     * @return
     */
    PackPackageInfoBean queryPackPackageById(int id);

    /**
     * 游标封装箱标签的信息
     *
     * @param cur
     * @return
     */
    PackPackageInfoBean getPackPackageInfoBean(Cursor cur);

    /**
     * 获取当前打包记录下箱标签的总条数
     *
     * @return
     */
    int queryPackageCountByOption(int optionId, int type);

    /**
     * 更新提交成功、失败的出库管理表记录数据库的字段相对应改变
     *
     * @param id
     * @param count
     */
    void updatePackPackageCountById(int id, int count);

    /**
     * 更新箱标签提交，失败的出库管理数据库的字段相对应改变
     *
     * @param id
     * @param status
     * @param errorCode
     */
    void updatePackPackageSubmitStatus(int id, int status, int errorCode);

    /**
     * 检测第二层箱标签是否已在其他减价或套包数据中出现
     *
     * @param type         0=提交减价信息，1 提交或查看套包
     * @param packageLabel 物理主动采集的标签
     * @param id           当前 减价或套包的活动id
     * @return true 在活动中存在，不能提交并提示错误  false代表在活动中不存在 能进行官方数据查询
     */
    boolean hasExisPackageInOtherPack(String packageLabel, int type, int id, int source);

    /**
     * Checks a package label against activation records only, with no id to exclude.
     */
    boolean hasExisPackageInOtherActivate(String packageLabel);


}
