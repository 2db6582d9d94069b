package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;

import java.util.List;

/**
 * Storage contract for sub labels under a pack package label. Each row's optionId tells price
 * reduction from pack and which activity it belongs to. Counts are taken either per package id or
 * per option id with an option type. updateLabelStatus and updateLabelListStatus both take the
 * new label status last.
 */
public interface PackSubLabelDal {

    /**
     * 套包箱标签 表插入一条数据
     * 参数 bean 通过 optionId 来标识是 减价 还是 套包，以及对应减价活动id 或者 套包id
     *
     * @param bean
     */
    void insertPackSubLabel(PackSubLabelInfoBean bean);


    /**
     * 套包箱标签 根据箱标签id 和 删除多套包的箱标签和子标签记录
     *
     * @param packageId
     */
    void deletePackLabelById(int packageId);


    /**
     * 历史套包 按箱标签id（不同套包记录的主表id不同）升序 查询每一条箱标签中包含的多个子标签
     *
     * @param packageId
     */
    List<PackSubLabelInfoBean> queryAllSubLabelByPackageId(int packageId, int optionId, int optionType);

    PackSubLabelInfoBean getSubLabel(Cursor cursor);

    /**
     * 判断采集的第六层箱标签和 之前采集的套包箱签记录是否存在
     * 参数含有是 减价 还是 套包，以及对应减价活动id 或者 套包id
     *
     * @param packageLabel 第六层箱标签（采集唯一的箱标签）
     * @return true 当前箱标签在记录中已经存在 false 代表当前箱标签在数据库中不存在
     */
    boolean hasExistSubPackLabelInPackageId(String packageLabel, int packageId);

    /**
     * 查询室外平台的第六层的箱标签和数据库的第三层箱标签，在所有套包箱标签是否存在
     *
     * @param packageLabel
     * @return
     */
    boolean hasExistSubPackLabel(String packageLabel);

    /**
     * Does the same check as hasExistSubPackLabel, but against activation records.
     */
    boolean hasExistActivateLabel(String packageLabel);

    /**
     * 修改 子标签提交的错误记录（结书采集标志）
     * 参数含有是 减价 还是 套包，以及对应减价活动id 或者 套包id
     *
     * @param labelId
     * @param optionId
     */
    void updateLabelStatus(String labelId, int optionId,
                           int optionType, int labelStatus);

    /**
     * 获取当前箱标签下子标签记录中
     * 总的子标签记录条数
     *
     * @return
     */
    int queryLabelCountByPackageId(int packageId);


    /**
     * 获取当前主表id记录下 总的子标签记录条数
     * 总的子标签记录条数
     *
     * @return
     */
    int queryLabelCountByOptionId(int optionId, int optionType);

    /**
     * 查询当前箱标签下所有子标签提交结果是0 的记录，也就是提交成功等待错误的记录
     * 参数含有是 减价 还是 套包，以及对应减价活动id 或者 套包id
     *
     * @return
     */
    List<String> queryAllSubLabelStrByPackageId(int packageId, int optionId, int optionType);

    /**
     * 更新提交结果为过滤的记录(说明当前标签id在 宜售云 没有找到)，当前标签所在 子标签数或箱标签数统计
     */
    void updateLabelListStatus(List<String> list, int packageId, int optionId,
                               int optionType, int labelStatus);
}
