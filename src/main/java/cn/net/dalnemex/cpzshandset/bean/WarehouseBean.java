/*
 * Serializable record of one stock operation, with a getter and a setter for every field. The
 * constructors create either an empty bean or one carrying only a description and an operation
 * type.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * 出入库/退库等操作记录，对应warehouseOption表（chinatex为optInfo表）的列：id、describe、option_type、option_mode、
 * sale_area_code、status、error_code、createDate、plan_num、plan_number、out_warehouse_type、to_sale_account、dealer_id、product_id
 */
public class WarehouseBean implements Serializable {
	/**
	 * id, status and error_code start at 0 until set.
	 */
	private int id;
	private String describe;
	private int option_type;
	private int option_mode;
	private int sale_area_code;
	private int status;
	private int error_code;
	private String createDate;
	/**
	 * plan_num is an int and planNumber is a String. They are separate fields with separate
	 * accessors, and nothing keeps them in step.
	 */
	private int plan_num;
	/**
	 * planNumber, outWarehouseType and to_sale_user_account are spelled differently from the
	 * columns they hold, so any mapping must use the names written here.
	 */
	private String planNumber;
	private int outWarehouseType;
	private String to_sale_user_account;
	/**
	 * dealer_id is a long while product_id is a String, so the two ids cannot be compared or
	 * swapped directly.
	 */
	private long dealer_id;
	private String product_id;

	public WarehouseBean() {
	}

	/**
	 * All other fields keep their defaults: the ints and the long are 0, and the Strings are null.
	 */
	public WarehouseBean(String describe, int option_type) {
		this.describe = describe;
		this.option_type = option_type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getOption_type() {
		return option_type;
	}

	public void setOption_type(int option_type) {
		this.option_type = option_type;
	}

	public int getOption_mode() {
		return option_mode;
	}

	public void setOption_mode(int option_mode) {
		this.option_mode = option_mode;
	}

	public int getSale_area_code() {
		return sale_area_code;
	}

	public void setSale_area_code(int sale_area_code) {
		this.sale_area_code = sale_area_code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getPlan_num() {
		return plan_num;
	}

	public void setPlan_num(int plan_num) {
		this.plan_num = plan_num;
	}

	public String getPlanNumber() {
		return planNumber;
	}

	public void setPlanNumber(String planNumber) {
		this.planNumber = planNumber;
	}

	public int getOutWarehouseType() {
		return outWarehouseType;
	}

	public void setOutWarehouseType(int outWarehouseType) {
		this.outWarehouseType = outWarehouseType;
	}

	public String getTo_sale_user_account() {
		return to_sale_user_account;
	}

	public void setTo_sale_user_account(String to_sale_user_account) {
		this.to_sale_user_account = to_sale_user_account;
	}

	public long getDealer_id() {
		return dealer_id;
	}

	public void setDealer_id(long dealer_id) {
		this.dealer_id = dealer_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
