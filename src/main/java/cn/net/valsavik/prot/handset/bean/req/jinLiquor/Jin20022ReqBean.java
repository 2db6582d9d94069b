/*
 * Holds a package label, an order number, a dealer id, and a second-level dealer id and name, all
 * as strings, plus an integer operation type. No constructor is declared, so Java supplies a
 * no-argument one, and every field starts null, or 0 for opt, until its setter runs.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20022ReqBean {
	/**  箱标 **/
	private String package_label_id;

	/**  订单号码  **/
	private String order_number;

	/**  经销商ID  **/
	private String dealer_id;

	/**  二级经销商ID  **/
	private String second_dealer_id;

	/**  二级经销商名称  **/
	private String second_dealer_name;

	/**  操作类型  **/
	private int opt;
	public String getPackage_label_id() {
		return package_label_id;
	}
	public void setPackage_label_id(String package_label_id) {
		this.package_label_id = package_label_id;
	}
	public String getDealer_id() {
		return dealer_id;
	}
	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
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

	public String getSecond_dealer_id() {
		return second_dealer_id;
	}

	public void setSecond_dealer_id(String second_dealer_id) {
		this.second_dealer_id = second_dealer_id;
	}

	public String getSecond_dealer_name() {
		return second_dealer_name;
	}

	public void setSecond_dealer_name(String second_dealer_name) {
		this.second_dealer_name = second_dealer_name;
	}

	@Override
	public String toString() {
		// Fields print in declaration order whatever the getter order; a missing second-level
		// dealer shows as null for both its id and its name.
		return "Jin20022ReqBean [" +
				"package_label_id=" + package_label_id +
				", order_number=" + order_number +
				", dealer_id=" + dealer_id +
				", second_dealer_id=" + second_dealer_id +
				", second_dealer_name=" + second_dealer_name +
				", opt=" + opt + "]";
	}

}
