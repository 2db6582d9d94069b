/*
 * Holds one online shipping order: order number, business unit, client, pack and plan counts,
 * product, remark and pickup address, all as text, plus two status flags. online_status tracks the
 * order's remote check state, and native_status tracks whether a local outbound slip has been made
 * from it; error_code sits beside them. The class is a plain unchecked bean, and unlike most of
 * its neighbours it is not Serializable.
 */
package cn.net.dalnemex.cpzshandset.bean;

public class ShipmentOnlineOrderBean {

 private long id;
 private String orderId;
 private String busiUnit;
 private String clientUser;
 private String iszhang;
 /**
  * The counts are kept as strings, so any arithmetic on pack_num or planNum needs the caller to
  * parse them, and parsing fails on non-numeric text.
  */
 private String pack_num;
 private String planNum;
 private String productName;
 private String remark;
 private String takeAddr;
 /**
  * A new object reads 0 (no state) until set; values outside 0 to 2 are stored as given.
  */
 private int online_status;// 远程校验订单状态：0无状态，1：待完成，2：已完成

 /**
  * Starts at 0, which means no local outbound slip exists yet.
  */
 private int native_status;// 是否产生本地出库单状态：0：未产生，1：已产生

 private int error_code;//错误代码

 public long getId() {
  return id;
 }

 public void setId(long id) {
  this.id = id;
 }

 public String getOrderId() {
  return orderId;
 }

 public void setOrderId(String orderId) {
  this.orderId = orderId;
 }

 public String getBusiUnit() {
  return busiUnit;
 }

 public void setBusiUnit(String busiUnit) {
  this.busiUnit = busiUnit;
 }

 public String getClientUser() {
  return clientUser;
 }

 public void setClientUser(String clientUser) {
  this.clientUser = clientUser;
 }

 public String getIszhang() {
  return iszhang;
 }

 public void setIszhang(String iszhang) {
  this.iszhang = iszhang;
 }

 public String getPack_num() {
  return pack_num;
 }

 public void setPack_num(String pack_num) {
  this.pack_num = pack_num;
 }

 public String getPlanNum() {
  return planNum;
 }

 public void setPlanNum(String planNum) {
  this.planNum = planNum;
 }

 public String getProductName() {
  return productName;
 }

 public void setProductName(String productName) {
  this.productName = productName;
 }

 public String getRemark() {
  return remark;
 }

 public void setRemark(String remark) {
  this.remark = remark;
 }

 public String getTakeAddr() {
  return takeAddr;
 }

 public void setTakeAddr(String takeAddr) {
  this.takeAddr = takeAddr;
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

 public void setNative_status(int native_status) {
  this.native_status = native_status;
 }

 public int getError_code() {
  return error_code;
 }

 public void setError_code(int error_code) {
  this.error_code = error_code;
 }

 @Override
 public String toString() {
  // Prints every field, including both status flags and the error code.
  return "ShipmentOnlineOrderBean [id=" + id + ", orderId=" + orderId + ", busiUnit=" + busiUnit + ", clientUser="
    + clientUser + ", iszhang=" + iszhang + ", pack_num=" + pack_num + ", planNum=" + planNum + ", productName="
    + productName + ", remark=" + remark + ", takeAddr=" + takeAddr + ", online_status=" + online_status
    + ", native_status=" + native_status + ", error_code=" + error_code + "]";
 }

}
