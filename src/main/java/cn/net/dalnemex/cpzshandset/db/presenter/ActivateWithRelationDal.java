package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;

import java.util.List;

/**
 * Storage contract for activation batches with relations. Its methods match ActivateDal one for
 * one, and getActivateBean here also takes the database with the cursor.
 * updateActivateErrorStatusById takes status, errorCode, id in that order.
 */
public interface ActivateWithRelationDal {

	/**
	 * 激活批次数据库表插入一条数据
	 * @param bean
	 * @return
	 */
	public int insertActivate(ActivateBean bean);
	
	/**
	 * 根据 id 删除激活批次
	 * @param bean
	 */
	public void delActivateById(ActivateBean bean);
	
	/**
	 * 查询激活批次信息 按id升序
	 */
	public List<ActivateBean> queryAllActivateList();
	
	/**
	 * 查询激活批次信息 按id降序
	 */
	public List<ActivateBean> queryAllActivateListByASC();
	
	/**
	 * 修改激活批次信息
	 * @param activateBean
	 */
	public void updateActivate(ActivateBean activateBean);
	
	/**
	 * 根据id，修改激活批次标签的提交错误码、获取标签结束标志、激活list第几条提交错误
	 * @param errorCode
	 * @param id
	 */
	public void updateActivateErrorById(int errorCode, int id);
	
	/**
	 * 根据激活批次id修改激活批次标签的提交错误码、获取标签结束标志、激活list第几条提交错误
	 * @param status
	 * @param id
	 * @param errorCode
	 */
	public void updateActivateErrorStatusById(int status, int errorCode, int id);

	/**
	 * 根据激活批次id获取激活批次信息
	 * @param id
	 * @return
	 */
	public ActivateBean queryActivateBeanById(int id);
	
	/**
	 * 游标-获取激活批次信息
	 * @param cur
	 * @return
	 */
	public ActivateBean getActivateBean(Cursor cur, SQLiteDatabase db);

}
