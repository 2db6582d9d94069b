package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.valsavik.prot.handset.bean.ConsigneeBean;

import java.util.List;

/**
 * Storage contract for consignee records, keyed by an int id.
 */
public interface ConsigneeDal {

	/**
	 * 游标获取收货人信息对象
	 * @param cur
	 * @return
	 */
	public ConsigneeBean getConsigee(Cursor cur);

	/**
	 * 查询全部收货人信息
	 * @return
	 */
	public List<ConsigneeBean> queryAllConsigee();

	/**
	 * 新增一条收货人信息
	 * @param consigneeBean
	 */
	public void insertConsignee(ConsigneeBean consigneeBean);
	
	/**
	 *  清除所有收货人信息
	 */
	public void deleteAllConsigee();
	
	/**
	 * 根据收货人id查询相关收货人信息
	 * @param consigneeId
	 * @return
	 */
	public ConsigneeBean queryConsigeeById(int consigneeId);

	/**
	 * 批量插入收货人信息  
	 * @param cBeanList
	 */
	public void insertAllConsignee(List<ConsigneeBean> cBeanList);
	
	
	/**
	 * Searches by a free text string s.
	 */
	public List<ConsigneeBean> searchConsigeeByCondition(String s);
}
