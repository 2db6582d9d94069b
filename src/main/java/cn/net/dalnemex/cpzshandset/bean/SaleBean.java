/*
 * Describes one sales record: sales area and description, operation mode, status and error code,
 * plus creation date, dealer id, plan number, purchaser and product id. It is a Serializable
 * getter/setter bean. The two-argument constructor starts a record from an area and a description,
 * and the remaining fields are filled later through the setters.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

public class SaleBean implements Serializable {
 private int id;

 private String describe;
 private int sales_area;

 /**
  * Both initializers give 0, the value an int would take anyway, so every constructor starts these
  * fields at 0.
  */
 private int option_mode = 0;// 操作模式
 private int status = 0;
 private int error_code;
 private String createDate;
 private long dealer_id;
 private int plan_num;
 private String purchaser;
 /**
  * The product id is text, unlike the numeric ids beside it, so callers pass it as a string.
  */
 private String product_id;

 public SaleBean() {
 }

 /**
  * Sets the area and description, then writes 0 to option_mode, status and error_code again. id,
  * dealer_id and plan_num stay 0, and the date, purchaser and product id stay null.
  */
 public SaleBean(int sales_area, String describe) {
  this.sales_area = sales_area;
  this.describe = describe;
  this.option_mode = 0;
  this.status = 0;

  this.error_code = 0;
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

 public int getSales_area() {
  return sales_area;
 }

 public void setSales_area(int sales_area) {
  this.sales_area = sales_area;
 }

 public int getOption_mode() {
  return option_mode;
 }

 public void setOption_mode(int option_mode) {
  this.option_mode = option_mode;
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

 public long getDealer_id() {
  return dealer_id;
 }

 public void setDealer_id(long dealer_id) {
  this.dealer_id = dealer_id;
 }

 public int getPlan_num() {
  return plan_num;
 }

 public void setPlan_num(int plan_num) {
  this.plan_num = plan_num;
 }

 public String getPurchaser() {
  return purchaser;
 }

 public void setPurchaser(String purchaser) {
  this.purchaser = purchaser;
 }

 public String getProduct_id() {
  return product_id;
 }

 public void setProduct_id(String product_id) {
  this.product_id = product_id;
 }

 @Override
 public String toString() {
  return "SaleBean [id=" + id + ", describe=" + describe + ", sales_area=" + sales_area + ", option_mode="
    + option_mode + ", status=" + status + ", error_code=" + error_code + ", createDate=" + createDate
    + ", dealer_id=" + dealer_id + ", plan_num=" + plan_num + ", purchaser=" + purchaser + ", product_id="
    + product_id + "]";
 }

}
