/*
 * Describes one product line of a shipment. Its name, quantity, prices and weight are kept as
 * text, alongside the remote id, storehouse, driver and order ids, the purchase plan and project
 * numbers, and flags for the remote code check and the local outbound slip, plus an error code.
 * The bean only stores values: its ids point to a storehouse, a user and an order held elsewhere,
 * and nothing here checks that they exist or agree. It is Serializable, so all of these fields go
 * into its serialized form.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * Silences the warning about the missing serialVersionUID, so Java computes the version id from
 * the class shape. Adding, removing or retyping a field therefore makes older serialized copies
 * fail to deserialize.
 */
@SuppressWarnings("serial")
public class ShipmentProductBean implements Serializable {
    /**
     * Kept as text in whatever format the source supplies; nothing parses it here.
     */
    private String guozhang_time;// 计划生成时间
    private String huowu_name;// 商品名称
    private long id;// 远程id
    /**
     * Plain ints whose values this class does not define; it stores whatever is set.
     */
    private int isguozhang;
    private int isshenhe;
    /**
     * The quantity is a string, so summing lines means parsing each one, and a blank or
     * non-numeric value will not parse.
     */
    private String item_num;// 当前商品数量
    private String out_order_no;// 商品采购计划编号
    /**
     * Both prices are strings, which keeps the exact text given rather than a rounded double.
     */
    private String price;// 商品的零售价
    private long repertory_id;// 库房id
    private String settle_price;// 结算价
    /**
     * Reads 0 until a check result is written.
     */
    private int online_status;// 远程码校验状态
    private String weight;// 重量
    private long driver_id; //用户id
    private long order_id;  //订单id
    /**
     * A new object reads 0, so the line counts as not yet turned into a local outbound slip until
     * it is set to 1.
     */
    private int native_status;// 是否产生本地出库单状态：0：未产生，1：已产生

    private int error_code;//错误代码
    private String xiangmu_no;//项目编号

    public String getGuozhang_time() {
        return guozhang_time;
    }

    public void setGuozhang_time(String guozhang_time) {
        this.guozhang_time = guozhang_time;
    }

    public String getHuowu_name() {
        return huowu_name;
    }

    public void setHuowu_name(String huowu_name) {
        this.huowu_name = huowu_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsguozhang() {
        return isguozhang;
    }

    public void setIsguozhang(int isguozhang) {
        this.isguozhang = isguozhang;
    }

    public int getIsshenhe() {
        return isshenhe;
    }

    public void setIsshenhe(int isshenhe) {
        this.isshenhe = isshenhe;
    }

    public String getItem_num() {
        return item_num;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }

    public String getOut_order_no() {
        return out_order_no;
    }

    public void setOut_order_no(String out_order_no) {
        this.out_order_no = out_order_no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getRepertory_id() {
        return repertory_id;
    }

    public void setRepertory_id(long repertory_id) {
        this.repertory_id = repertory_id;
    }

    public String getSettle_price() {
        return settle_price;
    }

    public void setSettle_price(String settle_price) {
        this.settle_price = settle_price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getXiangmu_no() {
        return xiangmu_no;
    }

    public void setXiangmu_no(String xiangmu_no) {
        this.xiangmu_no = xiangmu_no;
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

    public long getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(long driver_id) {
        this.driver_id = driver_id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    @Override
    public String toString() {
        // Prints all 17 fields, though not in declaration order: xiangmu_no comes right after
        // weight.
        return "ShipmentProductBean [guozhang_time=" + guozhang_time + ", huowu_name=" + huowu_name + ", id=" + id + ", isguozhang=" + isguozhang + ", isshenhe=" + isshenhe + ", item_num=" + item_num + ", out_order_no=" + out_order_no + ", price=" + price + ", repertory_id=" + repertory_id + ", settle_price=" + settle_price + ", online_status=" + online_status + ", weight=" + weight + ", xiangmu_no=" + xiangmu_no + ", driver_id=" + driver_id + ", order_id=" + order_id + ", native_status=" + native_status + ", error_code=" + error_code + "]";
    }

}
