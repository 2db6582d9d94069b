package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;

import java.util.List;

/**
 * Storage contract for activation batches with packs, plus the label checks used before one is
 * saved. Unlike ActivateDal, getActivatePackBean takes only the cursor.
 * updateActivatePackErrorStatusById takes status, errorCode, id in that order.
 * packageIdIsExitInOtherActivate uses isSinglePack to choose which kind of package label number it
 * searches.
 */
public interface ActivateWithPackDal {

	/**
	 * 激活批次数据库表插入一条数据
	 * @param bean
	 * @return
	 */
	public int insertActivatePack(ActivateBean bean);
	
	/**
	 * 根据 id 删除激活批次
	 * @param bean
	 */
	public void delActivatePackById(ActivateBean bean);
	
	/**
	 * 查询激活批次信息 按id升序
	 */
	public List<ActivateBean> queryAllActivatePackList();
	
	/**
	 * 查询激活批次信息 按id降序
	 */
	public List<ActivateBean> queryAllActivatePackListByASC();
	
	/**
	 * 修改激活批次信息
	 * @param activateBean
	 */
	public void updateActivatePack(ActivateBean activateBean);
	
	/**
	 * 根据id，修改激活批次标签的提交错误码、获取标签结束标志、激活list第几条提交错误
	 * @param errorCode
	 * @param id
	 */
	public void updateActivatePackErrorById(int errorCode, int id);
	
	/**
	 * 根据激活批次id修改激活批次标签的提交错误码、获取标签结束标志、激活list第几条提交错误
	 * @param status
	 * @param id
	 * @param errorCode
	 */
	public void updateActivatePackErrorStatusById(int status, int errorCode, int id);

	/**
	 * 根据激活批次id获取激活批次信息
	 * @param id
	 * @return
	 */
	public ActivateBean queryActivatePackBeanById(int id);
	
	/**
	 * 游标-获取激活批次信息
	 * @param cur
	 * @return
	 */
	public ActivateBean getActivatePackBean(Cursor cur);
	
	/**
	 * 判断子标签 sub_label 是否在有效的套包中
	 * @param subLabel 子标签
	 * @return boolean
	 */
	public boolean isSubLabelInOtherPack(String subLabel);
	
	/**
	 * 判断箱标签 packageId 是否在有效的套包中
	 * @param packageId 箱标签
	 * @return boolean 
	 */
	public boolean isPackageIdInAWithPack(String packageId);
	
	/**
	 * 判断箱标签 packageId 是否在其他套包中
	 * @param packageId 箱标签
	 * @param id 活动id
	 * @return  boolean
	 */
	public boolean isPackageIdInOtherPack(String packageId, int id);
	
	/**
	 * 箱标签 packageId， 在单独箱标签编号（作用一,一箱，一签） 或 套包箱标签编号（作用二，多层套包）中是否存在
	 * @param packageId 箱标签
	 * @param id 		激活id
	 * @param isSinglePack 是否单独箱标签
	 * @return true 标签在套包活动中存在，false 不在存在
	 */
	public boolean packageIdIsExitInOtherActivate(String packageId, int id, boolean isSinglePack);
	
	/**
	 * 箱标签 packageId 和子标签label 是否存在
	 * @param packageId 箱标签
	 * @param label 	子标签
	 * @return true 存在，false 不存在
	 */
	public boolean isExitPackageIdInAWithPack(String packageId, String label);
}
