package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.valsavik.prot.handset.bean.res.LogisticsOrderInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthOrderBean;

import java.util.List;

/**
 * Storage contract for online truck orders. Orders go in as YthOrderBean or LogisticsOrderInfoBean
 * and come back as ShipmentOnlineOrderBean. Order ids are long. updateOnlineInvoiceStatusById
 * takes the two counts first and the order id last.
 */
public interface OnlineTruckInvoiceDal {
	/**
	 * 插入一条YthOrderBean信息
	 * @param o
	 */
	public void insertOnlineInvoice(YthOrderBean o);
	
	/**
	 * 批量插入信息
	 * @param orderList
	 */
	public void insertOnlineInvoiceList(List<YthOrderBean> orderList);

	/**
	 * 游标封装云售车合肥订单信息
	 * @param cur
	 * @return
	 */
	public ShipmentOnlineOrderBean getShipmentOnlineOrderBean(Cursor cur);

	/**
	 * 查询所有的云售车合肥订单信息，按照时间降序排序
	 * @return
	 */
	public List<ShipmentOnlineOrderBean> queryAllYthOrderDESC();

	/**
	 * 查询所有的云售车合肥订单信息，按照时间升序排序
	 * @return
	 */
	public List<ShipmentOnlineOrderBean> queryAllYthOrderASC();

	/**
	 * 清除所有的合肥订单信息
	 */
	public void deleteAllOrderBean();

	/**
	 * 根据云售车合肥订单id，查询该订单的信息
	 * @return
	 */
	public ShipmentOnlineOrderBean queryYthOrderById(long orderId);

	/**
	 * 查询云售车合肥订单id是否已存在
	 * @param orderId
	 * @return
	 */
	public boolean insertHasExist(long orderId);

	/**
	 * 根据云售车合肥订单id，修改提交成功数，提交错误数，提交状态
	 * @param sucCount 成功数
	 * @param errorCount 错误数
	 * @param orderId 订单id
	 */
	public void updateOnlineInvoiceStatusById(int sucCount, int errorCount, long orderId);

	/**
	 * 根据云售车id，删除该条订单
	 * @param orderId
	 */
	public void deleteOrderBeanById(long orderId);

	/**
	 * Counterpart of insertOnlineInvoice for orders given as LogisticsOrderInfoBean.
	 */
	void insertLogisticsOrderInfoBean(LogisticsOrderInfoBean orderinfo);
}
