/*
 * Holds one shipping order: order number, customer, start and end stations, vehicle and driver
 * details, an operation code, a timestamp and two lists of ids. The class only sets these fields.
 */
package cn.net.valsavik.prot.bean.req;

import java.util.List;

/**
 * 10051 发货单
 */
public class Prot10051InvoiceBean {

	private String order_no;
	private int customer_id;
	private int starting_station;
	private int terminal_station;
	private String truck_no;
	private String carriage_no;
	private String driver_name;
	private String driver_phone;
	/**
	 * Like the other int fields, this stays 0 when never set.
	 */
	private int opt;
	private String timestamp;
	private List<String> label_id;
	private List<String> vid;

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public void setStarting_station(int starting_station) {
		this.starting_station = starting_station;
	}

	public void setTerminal_station(int terminal_station) {
		this.terminal_station = terminal_station;
	}

	public void setTruck_no(String truck_no) {
		this.truck_no = truck_no;
	}

	public void setCarriage_no(String carriage_no) {
		this.carriage_no = carriage_no;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes the caller makes to it show up
	 * here.
	 */
	public void setLabel_id(List<String> label_id) {
		this.label_id = label_id;
	}

	/**
	 * As with setLabel_id, the caller's list is kept as it is.
	 */
	public void setVid(List<String> vid) {
		this.vid = vid;
	}
}
