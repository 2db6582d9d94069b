/*
 * Holds one rail shipment slip: carriage number, start and end station codes, consignee id, order
 * number, send time, labelling mode, a status with its error code, and two spare text fields. Per
 * its comment, the status goes from 0 (no new labels) to 1 (new labels waiting for upload) and
 * then to 2 or 3 after the remote check. The bean only stores these values and does not enforce
 * that order.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

public class TrainInvoiceBean implements Serializable {
 private int id;			// 自增id
 private String carriageno;	// 车厢号
 private int startingstation;	// 始发站代码
 private int terminalstation;	// 终点站代码
 private int  consigneeId;	// 收货人id
 private String orderno;		// 订单号
 /**
  * The send time is text, so sorting or comparing slips by time depends on the format callers
  * write.
  */
 private String timestamp;	// 发货时间
 /**
  * Not initialised, so a new slip is in stream-code mode (0) until set.
  */
 private int  labelMode;	// 0,流码模式 1:生码模式
 /**
  * A new slip starts at 0; the setter accepts any int, so values outside 0 to 3 are stored as
  * given.
  */
 private int status = 0;				// 车次单状态:0,没有新写标签 ;1,新写了标签待上传 ;2:远程校验成功; 3：远程校验失败
 private int error_code = 0 ;//错误代码
 /**
  * Spare text fields with no meaning assigned here; both appear in toString.
  */
 private String expand1;
 private String expand2;

 public int getId() {
  return id;
 }

 public void setId(int id) {
  this.id = id;
 }

 public String getCarriageno() {
  return carriageno;
 }

 public void setCarriageno(String carriageno) {
  this.carriageno = carriageno;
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

 public String getOrderno() {
  return orderno;
 }

 public void setOrderno(String orderno) {
  this.orderno = orderno;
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

 @Override
 public String toString() {
  // Prints every field, including the error code and both spare fields.
  return "TrainInvoiceBean [id=" + id + ", carriageno=" + carriageno + ", startingstation=" + startingstation
    + ", terminalstation=" + terminalstation + ", consigneeId=" + consigneeId + ", orderno=" + orderno
    + ", timestamp=" + timestamp + ", labelMode=" + labelMode + ", status=" + status + ", error_code="
    + error_code + ", expand1=" + expand1 + ", expand2=" + expand2 + "]";
 }
}
