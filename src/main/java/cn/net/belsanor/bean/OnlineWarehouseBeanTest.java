/*
 * Serializable flat record of one warehouse order line: order and dealer identity, transport mode,
 * item details, warehouse code and name, ordered amount, shipped-out count and timestamps. Every
 * field except the two counts is a String taken as given, so the dates and the bottle value carry
 * no format check. It has only getters, setters and a toString; with no equals or hashCode, two
 * instances holding the same values are still unequal in collections.
 */
package cn.net.belsanor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and stops older serialized instances from being read back.
 */
public class OnlineWarehouseBeanTest implements Serializable {

	private String RelationID; // 记录ID
	private String OrderNo; // 订单号
	private String OrderType; // 订单类型
	private String CustomerCode; // 客商编码
	private String BusinessDate; // 业务日期
	private String DealerCode; // 经销商编码
	private String DealerName; // 经销商名称
	private String DealerMarketCode; // 经销商大区编码
	private String DealerMarketName; // 经销商大区名称
	private String DistrictName; // 业务区域
	private String ShipModeCode; // 运输方式ID
	private String ShipModeName; // 运输方式名称
	private String Remark; // 备注信息
	private String ItemCode; // 商品编码
	private String ItemName; // 商品名称
	private String ItemSpec; // 规格型号
	private String ItemUnit; //单位  
	/**
	 * A primitive int, so it reads 0 when never set and cannot tell none shipped from not loaded.
	 */
	private int hasOutWarehouseCount; //出库数
	
	/**
	 * A boxed Integer, unlike the shipped count, so it stays null when unset and unboxing it in a
	 * caller would throw NullPointerException.
	 */
	private Integer OrderAmount; // 订货总数

	private String cWhCode;
	
	private String cWhName;
	
	private String ItemContent; // 瓶数
	/**
	 * CreateDate and UpdateDate are free text, so any ordering or range comparison must parse them
	 * first.
	 */
	private String CreateDate; // 订单创建时间
	private String UpdateDate; // 订单最后更新时间

	public String getRelationID() {
		return RelationID;
	}

	/**
	 * The parameter differs from the field only in case, so this bare assignment writes the field;
	 * the other capitalised setters rely on the same difference.
	 */
	public void setRelationID(String relationID) {
		RelationID = relationID;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getCustomerCode() {
		return CustomerCode;
	}

	public void setCustomerCode(String customerCode) {
		CustomerCode = customerCode;
	}

	public String getBusinessDate() {
		return BusinessDate;
	}

	public void setBusinessDate(String businessDate) {
		BusinessDate = businessDate;
	}

	public String getDealerCode() {
		return DealerCode;
	}

	public void setDealerCode(String dealerCode) {
		DealerCode = dealerCode;
	}

	public String getDealerName() {
		return DealerName;
	}

	public void setDealerName(String dealerName) {
		DealerName = dealerName;
	}

	public String getDealerMarketCode() {
		return DealerMarketCode;
	}

	public void setDealerMarketCode(String dealerMarketCode) {
		DealerMarketCode = dealerMarketCode;
	}

	public String getDealerMarketName() {
		return DealerMarketName;
	}

	public void setDealerMarketName(String dealerMarketName) {
		DealerMarketName = dealerMarketName;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

	public String getShipModeCode() {
		return ShipModeCode;
	}

	public void setShipModeCode(String shipModeCode) {
		ShipModeCode = shipModeCode;
	}

	public String getShipModeName() {
		return ShipModeName;
	}

	public void setShipModeName(String shipModeName) {
		ShipModeName = shipModeName;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getItemCode() {
		return ItemCode;
	}

	public void setItemCode(String itemCode) {
		ItemCode = itemCode;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getItemSpec() {
		return ItemSpec;
	}

	public void setItemSpec(String itemSpec) {
		ItemSpec = itemSpec;
	}

	public String getItemUnit() {
		return ItemUnit;
	}

	public void setItemUnit(String itemUnit) {
		ItemUnit = itemUnit;
	}

	public Integer getOrderAmount() {
		return OrderAmount;
	}

	public void setOrderAmount(Integer orderAmount) {
		OrderAmount = orderAmount;
	}

	/**
	 * The accessor keeps the lower-case c, so JavaBeans introspection reports the property as
	 * cWhCode, while WarehouseReqBean's getCWhCode maps to CWhCode.
	 */
	public String getcWhCode() {
		return cWhCode;
	}

	public void setcWhCode(String cWhCode) {
		this.cWhCode = cWhCode;
	}

	public String getcWhName() {
		return cWhName;
	}

	public void setcWhName(String cWhName) {
		this.cWhName = cWhName;
	}

	public String getItemContent() {
		return ItemContent;
	}

	public void setItemContent(String itemContent) {
		ItemContent = itemContent;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}


	public int getHasOutWarehouseCount() {
		return hasOutWarehouseCount;
	}

	public void setHasOutWarehouseCount(int hasOutWarehouseCount) {
		this.hasOutWarehouseCount = hasOutWarehouseCount;
	}


	@Override
	public String toString() {
		// Lists every field, with hasOutWarehouseCount last though it is declared earlier; null
		// fields print as null and the label is OnlineWarehouseBean.
		return "OnlineWarehouseBean [RelationID=" + RelationID + ", OrderNo="
				+ OrderNo + ", OrderType=" + OrderType + ", CustomerCode="
				+ CustomerCode + ", BusinessDate=" + BusinessDate
				+ ", DealerCode=" + DealerCode + ", DealerName=" + DealerName
				+ ", DealerMarketCode=" + DealerMarketCode
				+ ", DealerMarketName=" + DealerMarketName + ", DistrictName="
				+ DistrictName + ", ShipModeCode=" + ShipModeCode
				+ ", ShipModeName=" + ShipModeName + ", Remark=" + Remark
				+ ", ItemCode=" + ItemCode + ", ItemName=" + ItemName
				+ ", ItemSpec=" + ItemSpec + ", ItemUnit=" + ItemUnit
				+ ", OrderAmount=" + OrderAmount + ", cWhCode=" + cWhCode
				+ ", cWhName=" + cWhName + ", ItemContent=" + ItemContent
				+ ", CreateDate=" + CreateDate + ", UpdateDate=" + UpdateDate
				+ ", hasOutWarehouseCount=" + hasOutWarehouseCount + "]";
	}

	

}
