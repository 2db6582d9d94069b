/*
 * Describes one outbound package scan: the package label, order number, warehouse code and dealer
 * id as strings, plus an integer operation type. All fields are set through setters after the
 * implicit no-argument constructor, and opt reads 0 until set.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20021ReqBean {
	/** 出库箱标 */
	private String package_label_id;

	/** 出库单号 */
	private String order_no;

	/** 仓库代码 */
	private String house_code;

	/** 经销商代码 */
	private String dealer_id;

	/** 操作类型 */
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

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getHouse_code() {
		return house_code;
	}

	public void setHouse_code(String house_code) {
		this.house_code = house_code;
	}

	@Override
	public String toString() {
		// Printed order follows the field declarations (label, order, house, dealer, opt), not the
		// order of the getters.
		return "Jin20021ReqBean [" +
				"package_label_id=" + package_label_id +
				", order_no=" + order_no +
				", house_code=" + house_code +
				", dealer_id=" + dealer_id +
				", opt=" + opt + "]";
	}

}
