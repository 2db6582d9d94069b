/*
 * Declares storage for outbound label records held as InvoiceBean. Rows are picked by a transmode
 * together with a cargo or address id and a label status, or by a shipment id with a shipment
 * product id. The same filters drive the count, list and delete methods. Labels are named by a
 * String in the status and existence methods, but by a long in queryInvoiceByTransmodeAndLId.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;

import java.util.List;

public interface InvoiceDal {

	/**
	 * 检测小票id是否在数据库已经存在
	 * @return
	 */
	public boolean hasExistPackageId(String packageId);
	
	/**
	 * 检测标签id是否在数据库已经存在
	 * @param lebelId
	 * @return
	 */
	public boolean hasExistLabel(String lebelId);
	
	/**
	 * 清除所有为提交的标签列表
	 */
	public void deleteInvoice();

	/**
	 * 游标获取标签数据
	 * 
	 * @param cur
	 * @return
	 */
	public InvoiceBean getInvoice(Cursor cur);

	/**
	 * 新增一条出库标签数据
	 * @param invoiceBean
	 */
	public void insertInvoice(InvoiceBean invoiceBean);
	
	/**
	 * 根据出库方式transmode和标签状态status查询相应的标签列表
	 * @param transmode
	 * @param status
	 * @return
	 */
	public List<InvoiceBean> queryInvoiceByTransmode(int transmode, int status);
	
	/**
	 * 根据出库方式和标签号码labelId,查询小票列表
	 * @param transmode
	 * @param labelId
	 * @return
	 */
	public List<InvoiceBean> queryInvoiceByTransmodeAndLId(int transmode, long labelId);
	
	public List<InvoiceBean> queryInvoices(int transmode, int cargoId, int status);
	
	public int queryLabelCountByShipmentProductId(long shipmentId,long shipmentProductId, int status);
	
	public List<InvoiceBean> queryInvoiceListByShipmentProductId(long shipmentId,long shipmentProductId);
	/**
	 * 根据标签id修改标签状态
	 * @param labelId
	 * @param status
	 */
	public void updateLabelStatusByLabelId(String labelId, int status);
	
	public int queryLabelCountByMode(int transmode, int cargoId, int status);
	
	/**
	 * Differs from queryLabelCountByMode only in taking the cargo id as a long.
	 */
	public int queryLabelCountByModeLId(int transmode, long cargoId, int status);
	
	public void deleteInvoiceSingle(int mode, int addressId, int status, String packageId);

	public void deleteInvoiceByShipmentProductId(long shipmentId,long shipmentProdoctId );

	public void deleteInvoiceByShipmentIdAndLabel(long shipmentId,long shipmentProdoctId, String labelId);
	
	public void deleteInvoiceById(int id );

	/**
	 * Gives one status to every label in the list, the bulk form of updateLabelStatusByLabelId.
	 */
	void updateLabelStatusByLabelIdList(List<Prot20017LabelBean> idList, int status);

}
