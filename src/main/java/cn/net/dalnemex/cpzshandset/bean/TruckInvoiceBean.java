/*
 * Holds one truck shipment slip. It carries the keeper's staff number, truck plate, driver name
 * and phone, order number, start and end stations plus a terminal station code, consignee id and
 * consignee text, delivery address, send time, labelling mode, a status with its error code, order
 * group info, operation mode and two spare fields. Status follows the same 0 to 3 steps as the
 * rail slip: no new labels, waiting for upload, then remote check passed or failed. error_code
 * holds the failure detail. The bean is Serializable and only stores values; none of these rules
 * is enforced here.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

public class TruckInvoiceBean implements Serializable {
	/**
	 * Serves as the slip number; an object that has not been given an id reads 0.
	 */
	private int id; // 车次单号
	private String responsiblePersonId; // 保管员的工号

	private String truckno; // 车牌号
	private String drivername;// 司机名字
	private String driverphone;// 司机电话号码
	private String orderno; // 订单号
	private int startingstation; // 始发站
	/**
	 * terminalstation and terminalStationCode are separate ints, so setting one does not update
	 * the other.
	 */
	private int terminalstation; // 终点站
	/**
	 * consigneeId holds the id and consignee holds the detail text; each is set on its own, and
	 * nothing keeps them in step.
	 */
	private int consigneeId; // 收货人
	private String timestamp; // 发货时间
	/**
	 * Not initialised, so a new slip is in stream-code mode (0) until set.
	 */
	private int labelMode; // 0,流码模式 1:生码模式
	/**
	 * A new slip starts at 0; the setter stores any int, so only callers keep it within 0 to 3.
	 */
	private int status = 0; // 车次单状态:0,没有新写标签 ;1,新写了标签待上传 ;2:远程校验成功;
							// 3：远程校验失败
	private int error_code = 0;// 远程校验失败时包含的错误字段
	private String expand1;
	private String expand2;
	private String gruopInfo; // 订单组号信息
	private int terminalStationCode;	// 终点站编号
	private String detailAddress;	// 收货地址详情
	private String consignee;		// 收货人详情
	/**
	 * Defaults to 0, single mode, where each pallet carries one order; set it to 1 when a pallet
	 * carries several orders.
	 */
	private int option_mode;		//操作模式：0：单一模式，每个托盘只可发一个订单，；1：多订单模式，一个托盘可以发多个订单

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResponsiblePersonId() {
		return responsiblePersonId;
	}

	public void setResponsiblePersonId(String responsiblePersonId) {
		this.responsiblePersonId = responsiblePersonId;
	}

	public String getTruckno() {
		return truckno;
	}

	public void setTruckno(String truckno) {
		this.truckno = truckno;
	}

	public String getDrivername() {
		return drivername;
	}

	public void setDrivername(String drivername) {
		this.drivername = drivername;
	}

	public String getDriverphone() {
		return driverphone;
	}

	public void setDriverphone(String driverphone) {
		this.driverphone = driverphone;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public int getStartingstation() {
		return startingstation;
	}

	public void setStartingstation(int startingstation) {
		this.startingstation = startingstation;
	}

	public int getTerminalstation() {
		return terminalstation;
	}

	public void setTerminalstation(int terminalstation) {
		this.terminalstation = terminalstation;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLabelMode() {
		return labelMode;
	}

	public void setLabelMode(int labelMode) {
		this.labelMode = labelMode;
	}

	public String getExpand1() {
		return expand1;
	}

	public void setExpand1(String expand1) {
		this.expand1 = expand1;
	}

	public String getExpand2() {
		return expand2;
	}

	public void setExpand2(String expand2) {
		this.expand2 = expand2;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public int getConsigneeId() {
		return consigneeId;
	}

	public void setConsigneeId(int consigneeId) {
		this.consigneeId = consigneeId;
	}

	public String getGruopInfo() {
		return gruopInfo;
	}

	public void setGruopInfo(String gruopInfo) {
		this.gruopInfo = gruopInfo;
	}

	public int getTerminalStationCode() {
		return terminalStationCode;
	}

	public void setTerminalStationCode(int terminalStationCode) {
		this.terminalStationCode = terminalStationCode;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public int getOption_mode() {
		return option_mode;
	}

	public void setOption_mode(int option_mode) {
		this.option_mode = option_mode;
	}

	@Override
	public String toString() {
		// Prints all 20 fields in declaration order, including the spare fields and the operation
		// mode.
		return "TruckInvoiceBean [id=" + id + ", responsiblePersonId=" + responsiblePersonId + ", truckno=" + truckno + ", drivername=" + drivername + ", driverphone=" + driverphone + ", orderno=" + orderno + ", startingstation=" + startingstation + ", terminalstation="
				+ terminalstation + ", consigneeId=" + consigneeId + ", timestamp=" + timestamp + ", labelMode=" + labelMode + ", status=" + status + ", error_code=" + error_code + ", expand1=" + expand1 + ", expand2=" + expand2 + ", gruopInfo=" + gruopInfo
				+ ", terminalStationCode=" + terminalStationCode + ", detailAddress=" + detailAddress + ", consignee=" + consignee + ", option_mode=" + option_mode + "]";
	}

}
