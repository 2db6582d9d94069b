package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.PackBean;

import java.util.List;

/**
 * Storage contract for pack records, keyed by an int id. queryPackById returns null when no record
 * matches, so callers must check before use. updatePackStatusById takes the status, the error
 * code and the record id, in that order.
 */
public interface PackDal {

    /**
     * 套包数据表插入一条数据
     *
     * @param bean
     * @return
     */
    int insertPack(PackBean bean);

    /**
     * 根据 id 和 结束采集标示码 删除赠送数据表一条数据
     *
     * @param bean
     */
    void deletePackInfoById(PackBean bean);


    /**
     * 查询套包数据  按id升序
     * 当前查询条件，含有几条记录，获取包含外键关系的一条套包
     * 结果按照先进后出原则
     */
    List<PackBean> queryAllPackList();


    /**
     * 查询套包数据 按id降序
     * 当前查询条件，含有几条记录，获取包含外键关系的一条套包
     * 结果按照先进先出原则
     */
    List<PackBean> queryAllPackListASC();


    /**
     * 根据id，查询获取需要提交的一条套包的全部信息
     * 无则返回 null
     *
     * @param activeId
     * @return
     */
    PackBean queryPackById(int activeId);

    /**
     * 游标封装套包的信息
     *
     * @param cur
     * @return
     */
    PackBean getPackBean(Cursor cur);


    /**
     * 根据id，修改单品套包的总箱数，提交错误码，结束采集标示码
     *
     * @param packBean
     */
    void updatePackById(PackBean packBean);


    /**
     * 根据id，修改激活标签的提交错误码、获取标签结束标志、激活list第几条提交错误
     *
     * @param status
     * @param errorCode
     */
    void updatePackStatusById(int status, int errorCode, int id);

    /**
     * 根据袋标签packageBagLabel信息，判断包标签packageId，是否在防伪码出现过
     *
     * @return
     */
    boolean isPackageId(String packageId);

}
