/*
 * Request parameters for a warehouse order query: token, data source, date range, warehouse code
 * and order type, all held as unchecked Strings.
 */
package cn.net.belsanor.bean;

public class WarehouseReqBean {
	private String Token;  //令牌
	private String DataSource; //数据来源
	private String StartDate; //开始日期
	private String EndDate; //结束日期
	private String CWhCode; //仓库编码
	private String OrderType; //订单类型
	
	
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getDataSource() {
		return DataSource;
	}
	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	/**
	 * Named getCWhCode, so introspection reports the property as CWhCode rather than the cWhCode
	 * of OnlineWarehouseBeanTest, and mapping by property name sees two different names.
	 */
	public String getCWhCode() {
		return CWhCode;
	}
	public void setCWhCode(String cWhCode) {
		CWhCode = cWhCode;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	@Override
	public String toString() {
		// Prints the token value in full, so any log of this object contains it.
		return "WarehouseReqBean [Token=" + Token + ", DataSource=" + DataSource + ", StartDate=" + StartDate
				+ ", EndDate=" + EndDate + ", CWhCode=" + CWhCode + ", OrderType=" + OrderType + "]";
	}
	
	
}
