package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;

import java.util.List;

/**
 * Scanned labels grouped by option type and id. The stock-up and returned sets are handled
 * together: distinct label strings, per-label mount info and one bulk status update. Duplicate
 * checks come in two scopes, within one option and id or across one option. isMaxLimitCount checks
 * the label count of one option and id against a fixed cap.
 */
public interface SingleLabelDal {

    /**
     * 查询所有可用标签  通过操作方式
     */
    List<SingleLabelOptionBean> queryAllLabelByOptionType(int optionType);

    /**
     * 查询所有可用标签  通过操作方式和ID
     */
    List<SingleLabelOptionBean> queryAllLabelById(int option,int id);

    /**
     * 查询所有标签（字符串）通过操作方式和ID
     */
    List<String> queryAllLabelStrById(int option, int id);

    /**
     * 查询备货 和 已退货的标签
     */
    List<String> queryAllLabelStrDistinctSaleAndReturned();

    /**
     * 查询备货和已退货中标签的挂载的哪一个
     */
    List<SingleLabelWithOptBean> queryCounterSaleAndReturned();

    /**
     *  查询通过操作方式和ID的标签个数
     * @param option
     * @param id
     * @return
     */
    int queryLabelCountById(int option,int id);

    /**
     * 更新标签状态
     * @param list
     * @param option
     * @param id
     * @param status
     */
    void updateLableStatusById(List<String> list,int option,int id,int status);

    /**
     * 更新备货和已退货的标签
     */
    void updateLableStatusInSaleAndReturned(List<String> list,int status);

    /**
     * 插入标签
     */
    void insertLabel(SingleLabelOptionBean labelBean);

    /**
     * 判断A是否已经扫入到B界面
     */
    boolean hasExistSingleLabelInAId(String label,int option,int id);

    /**
     * 判断标签是否已经在备货或已退货里面
     */
    boolean hasExistSingleLabel(String label, int option);

    /**
     * 判断是否已经超过最大
     */
    boolean isMaxLimitCount(int option,int id);

    /**
     * 删除标签
     */
    void deleteLabelByLabelId(SingleLabelOptionBean labelBean);


    /**
     * 根据ID删除
     */
    void deleteLabelById(int option,int id);


    /**
     * 删除所有标签
     */
    void deleteLabelByOptionType(int optionType);

    /**
     * 从 Cursor 当前行读取标签
     */
    SingleLabelOptionBean getLabelBean(Cursor cursor);

}
