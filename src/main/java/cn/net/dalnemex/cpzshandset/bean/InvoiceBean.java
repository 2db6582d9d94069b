/*
 * Holds one scanned pallet or label entry, made of scan mode, merchant, status, online id, element
 * type, label code, timestamp, pallet code, product id and driver order id. Every accessor stores
 * or returns its value unchanged. toString prints all eleven fields, but not in declaration order.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 描述： 出货模块托码和标签的信息实体类
 */
public class InvoiceBean {
	// ID
	private int id;
	// 扫描模式
	private int transmode;
	// 商户
	private int transid;
	// 状态
	private int labelStatus = 0;
	// 产品箱太阳二维码的ID
	private long transOnlineId;

	//elem_info_frcode elemtype
	private int elemtype;
	// 标签吗
	private String labelid;
	//创建时间
	private String timestamp;
	//托码
	private String package_id;
	//产品ID
	private long trans_product_id;
	//司机单号
	private long driver_id;
	
	
	
	public long getTrans_product_id() {
		return trans_product_id;
	}

	/**
	 * Product and driver ids are longs while id and transid are ints. Keep those widths when
	 * copying values in from other records.
	 */
	public void setTrans_product_id(long trans_product_id) {
		this.trans_product_id = trans_product_id;
	}

	public long getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(long driver_id) {
		this.driver_id = driver_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTransmode() {
		return transmode;
	}

	public void setTransmode(int transmode) {
		this.transmode = transmode;
	}

	public int getTransid() {
		return transid;
	}

	public void setTransid(int transid) {
		this.transid = transid;
	}

	public int getElemtype() {
		return elemtype;
	}

	public void setElemtype(int elemtype) {
		this.elemtype = elemtype;
	}

	public String getLabelid() {
		return labelid;
	}

	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * The creation time is plain text, so its format is whatever the caller supplies.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public long getTransOnlineId() {
		return transOnlineId;
	}

	public void setTransOnlineId(long transOnlineId) {
		this.transOnlineId = transOnlineId;
	}

	public int getLabelStatus() {
		return labelStatus;
	}

	/**
	 * The status starts at 0. No other values are defined in this class, and any int is accepted.
	 */
	public void setLabelStatus(int labelStatus) {
		this.labelStatus = labelStatus;
	}

	@Override
	public String toString() {
		return "InvoiceBean [id=" + id + ", transmode=" + transmode
				+ ", transid=" + transid + ", transOnlineId=" + transOnlineId + ", trans_product_id=" + trans_product_id
				+ ", driver_id=" + driver_id+", elemtype=" + elemtype
				+ ", labelid=" + labelid + ", timestamp=" + timestamp
				+ ", package_id=" + package_id + ", labelStatus=" + labelStatus
				+ "]";
	}

	
}
