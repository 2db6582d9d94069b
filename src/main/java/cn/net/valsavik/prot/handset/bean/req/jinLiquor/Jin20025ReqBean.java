/*
 * Holds one label id, an integer in/out flag, an order number, a warehouse code and an integer
 * operation type. The flag and opt stay 0 and the strings stay null until their setters run.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20025ReqBean {
	//箱标ID
	private String label_id;
	//出入库标志
	private int flag;
	//订单号
	private String order_number;
	//仓库代码
	private String house_code;
	//操作类型
	private int opt;
	
	public String getLabel_id() {
		return label_id;
	}
	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getOpt() {
		return opt;
	}
	public void setOpt(int opt) {
		this.opt = opt;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getHouse_code() {
		return house_code;
	}
	public void setHouse_code(String house_code) {
		this.house_code = house_code;
	}
	
	@Override
	public String toString() {
		// Fields print in declaration order, with both integer codes shown as plain numbers.
		return "Jin20025ReqBean [" +
				"label_id=" + label_id +
				", flag=" + flag +
				", order_number=" + order_number +
				", house_code=" + house_code +
				", opt=" + opt +"]";
	}

}
