/*
 * Describes moving one package label between two warehouses under an order number and an integer
 * operation type. The source and destination warehouse codes are kept in separate string fields,
 * and all fields are set through setters.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20024ReqBean {
	/** 需要调拨的箱标  **/
	private String package_label_id;
	
	/** 单号 */
	private String order_no;
	
	/** 操作类型 **/
	private int opt;
	
	/** 调出仓库代码 **/
	private String old_house_code;
	
	/** 调入仓库代码 **/
	private String new_house_code;

	public String getPackage_label_id() {
		return package_label_id;
	}

	public void setPackage_label_id(String package_label_id) {
		this.package_label_id = package_label_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public String getOld_house_code() {
		return old_house_code;
	}

	/**
	 * Old and new house codes are set independently; nothing here rejects two equal codes or a
	 * null one.
	 */
	public void setOld_house_code(String old_house_code) {
		this.old_house_code = old_house_code;
	}

	public String getNew_house_code() {
		return new_house_code;
	}

	public void setNew_house_code(String new_house_code) {
		this.new_house_code = new_house_code;
	}

	@Override
	public String toString() {
		// Prints opt last, though it is declared third.
		return "Jin20024ReqBean [" +
				"package_label_id=" + package_label_id +
				", order_no=" + order_no +
				", old_house_code=" + old_house_code +
				", new_house_code=" + new_house_code +
				", opt=" + opt +"]";
	}

}
