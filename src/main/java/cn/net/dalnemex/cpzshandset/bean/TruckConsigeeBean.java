/*
 * Holds one consignee: id, name, record creation time, and where the record came from. Unlike the
 * slip beans it is not Serializable. originType starts at 0, which its comment ties to records
 * made by parsing an order number, so records synced from the remote side must set it to 1.
 */
package cn.net.dalnemex.cpzshandset.bean;

public class TruckConsigeeBean {
	private int id; 		// 收货人id号
	private String consigneeName; 		// 收货人名字
	private String createDate;		// 记录创建时间
	private int originType = 0;		// 数据来源:0,解析订单号生成的数据；1，从远端同步来的数据
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getOriginType() {
		return originType;
	}
	public void setOriginType(int originType) {
		this.originType = originType;
	}
	@Override
	public String toString() {
		return "TruckConsigeeBean [id=" + id + ", consigneeName=" + consigneeName + ", createDate=" + createDate + ", originType=" + originType + "]";
	}
		
}
