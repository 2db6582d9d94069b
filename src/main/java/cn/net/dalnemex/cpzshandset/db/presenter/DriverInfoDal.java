package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.valsavik.prot.handset.bean.res.LogisticsDriverInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthDriverInfoBean;

import java.util.List;

/**
 * Storage contract for driver records. Drivers go in as YthDriverInfoBean or
 * LogisticsDriverInfoBean and come back as DriverInfoBean. Driver and order ids are long.
 * updateDriverStatusById takes the two counts first and the driver id last.
 */
public interface DriverInfoDal {

	/**
	 * 查询所有的司机信息，按照时间降序排序
	 * @return
	 */
	public List<DriverInfoBean> queryAllDriverInfoDESC();

	/**
	 * 查询所有的司机信息，按照时间升序排序
	 * @return
	 */
	public List<DriverInfoBean> queryAllDriverInfoASC();

	/**
	 * 清除所有的司机信息
	 */
	public void deleteAllDriverInfo();

	/**
	 * 根据订单id，查询该订单的一个司机信息
	 * @return
	 */
	public DriverInfoBean queryDriverInfoById(long driverId);

	/**
	 * 根据订单id，查询该订单所有的司机信息
	 * @param orderId
	 * @return
	 */
	public List<DriverInfoBean> queryDriverInfoByOrderId(long orderId);

	/**
	 * 批量插入司机信息
	 * @param driverList
	 */
	public void insertDriverInfoList(List<YthDriverInfoBean> driverList);

	/**
	 * 游标封装司机信息对象
	 * @param cur
	 * @return
	 */
	public DriverInfoBean getDriverInfo(Cursor cur);

	/**
	 * 查询司机id是否已存在
	 * @param driverId
	 * @return
	 */
	public boolean insertHasExist(long driverId);

	/**
	 * 插入一条司机信息
	 * @param driver
	 */
	public void insertDriverInfo(YthDriverInfoBean driver);

	/**
	 * 根据司机id，删除该司机
	 * @param driver
	 */
	public void deleteDriverInfoById(DriverInfoBean driver);

	public void deleteDriverInfoByOrderId(long orderId);
	
	/**
	 * 根据司机id，修改司机提交成功数，提交错误数，提交状态
	 * @param sucCount 成功数
	 * @param errorCount 错误数
	 * @param driverId 司机id
	 */
	public void updateDriverStatusById(int sucCount, int errorCount, long driverId);
	
	/**
	 * 根据物流公司司机id，和出库管理子标签表中的 rep_id 关联查询当前司机标签的提交错误数（目前为保留字段，不计算 ）
	 * @param yBean
	 */
	public int queryProductSubmitErrorByDriverIdAndRepId(DriverInfoBean yBean, long repId);
	
	/**
	 * 根据物流公司司机id，和出库管理子标签表中的 rep_id 关联查询当前司机标签的提交错误数
	 * @param yBean
	 */
	public int queryProductSubmitErrorByDriverId(DriverInfoBean yBean);
	
	/**
	 * 根据云售车的司机id，查询出库管理表中 云售车司机id等于 rep_id current_id 的总和（箱标签 和 子标签的标签数量）
	 * @param driverId
	 */
	public int queryLabelCountByDriverId(long driverId);

	/***
	 * 根据 物流司机id 查询物流司机 重新采集的标签个数
	 * @param orderId
	 * @return
	 */
	public int countDriverByOrderId(long orderId);

	/**
	 * Counterpart of insertDriverInfo for drivers given as LogisticsDriverInfoBean.
	 */
	void insertLogisticsDriverInfo(LogisticsDriverInfoBean driver);
}
