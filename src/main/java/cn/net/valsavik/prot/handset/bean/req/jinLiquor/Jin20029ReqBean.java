/*
 * Holds an order number, a warehouse code and an integer operation type, all fixed at construction
 * and changeable later through the setters.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20029ReqBean {
	private String orderNo;
	private String house_code;
	private int opt;
		
	
	
	/**
	 * Parameters come as house code, then order number, then opt, which differs from the field
	 * order, so callers must pass the house code first.
	 */
	public Jin20029ReqBean(String house_code, String orderNo, int opt) {
		super();
		this.orderNo = orderNo;
		this.house_code = house_code;
		this.opt = opt;
	}
	public String getHouse_code() {
		return house_code;
	}
	public void setHouse_code(String house_code) {
		this.house_code = house_code;
	}	
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getOpt() {
		return opt;
	}
	public void setOpt(int opt) {
		this.opt = opt;
	}

	@Override
	public String toString() {
		return "Jin20029ReqBean [orderNo=" + orderNo + ", house_code=" + house_code + ", opt=" + opt + "]";
	}	
}
