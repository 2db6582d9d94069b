/*
 * Describes one driver dispatch record tied to an order: driver name, phone and licence, vehicle
 * plate, outbound order number, quantities, weights, destination, money, salesperson and remark.
 * It also holds two separate status codes, online_status and native_status, and an error code.
 * Every accessor reads or writes its field directly with no checks, and toString lists all twenty
 * fields for logs. Unlike several other beans in this package, it does not implement Serializable.
 */
package cn.net.dalnemex.cpzshandset.bean;

public class DriverInfoBean {
	private long id;
	private long order_id;
	private String driver_name;
	private String driver_phone;
	private String car_no;
	private String driver_licenseNo;
	private String out_orderId;
	private String num;
	private String pack_num;
	private int online_status;
	private int native_status;
	private int error_code;
	private String unit_name;
	private String car_kg;
	private String huo_kg;
	private String dest_addr;
	private String total_money;
	private String dest_tel;
	private String sales_name;
	private String remark;
	
	/**
	 * Explicit no-argument constructor. Every field keeps its Java default, 0 or null, until a
	 * setter runs.
	 */
	public DriverInfoBean() {
		super();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * order_id is a numeric key, while out_orderId holds a separate order number as text. This
	 * bean does not link or check the two against each other.
	 */
	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getDriver_phone() {
		return driver_phone;
	}

	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}

	public String getCar_no() {
		return car_no;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}

	public String getDriver_licenseNo() {
		return driver_licenseNo;
	}

	public void setDriver_licenseNo(String driver_licenseNo) {
		this.driver_licenseNo = driver_licenseNo;
	}

	public String getOut_orderId() {
		return out_orderId;
	}

	public void setOut_orderId(String out_orderId) {
		this.out_orderId = out_orderId;
	}

	public String getNum() {
		return num;
	}

	/**
	 * Quantities such as num and pack_num are kept as strings. Any arithmetic on them means the
	 * caller must parse the text and handle null or non-numeric values.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	public String getPack_num() {
		return pack_num;
	}

	public void setPack_num(String pack_num) {
		this.pack_num = pack_num;
	}

	public int getOnline_status() {
		return online_status;
	}

	public void setOnline_status(int online_status) {
		this.online_status = online_status;
	}

	public int getNative_status() {
		return native_status;
	}

	/**
	 * online_status and native_status are independent ints. Setting one never changes the other.
	 */
	public void setNative_status(int native_status) {
		this.native_status = native_status;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public String getCar_kg() {
		return car_kg;
	}

	/**
	 * Weights are stored as raw text, with no unit conversion and no numeric check.
	 */
	public void setCar_kg(String car_kg) {
		this.car_kg = car_kg;
	}

	public String getHuo_kg() {
		return huo_kg;
	}

	public void setHuo_kg(String huo_kg) {
		this.huo_kg = huo_kg;
	}

	public String getDest_addr() {
		return dest_addr;
	}

	public void setDest_addr(String dest_addr) {
		this.dest_addr = dest_addr;
	}

	public String getTotal_money() {
		return total_money;
	}

	/**
	 * Money is kept as a string, so this bean does no rounding and no floating-point conversion.
	 */
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	
	public String getDest_tel() {
		return dest_tel;
	}

	public void setDest_tel(String dest_tel) {
		this.dest_tel = dest_tel;
	}

	public String getSales_name() {
		return sales_name;
	}

	public void setSales_name(String sales_name) {
		this.sales_name = sales_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Prints the fields in declaration order. Null strings show as the text null.
	 */
	@Override
	public String toString() {
		return "DriverInfoBean [id=" + id + ", order_id=" + order_id + ", driver_name=" + driver_name + ", driver_phone=" + driver_phone
				+ ", car_no=" + car_no + ", driver_licenseNo=" + driver_licenseNo + ", out_orderId=" + out_orderId + ", num=" + num
				+ ", pack_num=" + pack_num + ", online_status=" + online_status + ", native_status=" + native_status + ", error_code="
				+ error_code + ", unit_name=" + unit_name + ", car_kg=" + car_kg + ", huo_kg=" + huo_kg + ", dest_addr=" + dest_addr
				+ ", total_money=" + total_money + ", dest_tel=" + dest_tel + ", sales_name=" + sales_name + ", remark=" + remark + "]";
	}
	
	

}
