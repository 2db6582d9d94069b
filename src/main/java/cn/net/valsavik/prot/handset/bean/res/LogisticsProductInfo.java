/*
 * Describes one line item of a logistics record: huowu_name, item count, weight, price and
 * settle_price, the identifiers out_order_no and xiangmu_no, and references by long id to a
 * repertory record and a driver. Numeric-looking values such as price, weight and item_num are
 * Strings, while isguozhang, isshenhe and status are ints. It has no behaviour beyond getters,
 * setters and a toString that lists every field.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class LogisticsProductInfo {
    private String guozhang_time;
    private String huowu_name;
    private long id;
    /**
     * isguozhang and isshenhe are ints, not booleans, so any value is accepted, and a field that
     * was never set reads as 0.
     */
    private int isguozhang;
    private int isshenhe;
    /**
     * item_num is a String, so it must be parsed before summing across lines, since "3" + "4"
     * concatenates to "34".
     */
    private String item_num;
    private String out_order_no;
    /**
     * price and settle_price are text, so "10.0" and "10" compare unequal with equals even though
     * they denote the same amount.
     */
    private String price;
    /**
     * repertory_id and driver_id refer to other records by number, and 0 is what an unset id reads
     * as.
     */
    private long repertory_id;
    private String settle_price;
    private int status;
    private String weight;
    private String xiangmu_no;
    private long driver_id;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public long getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(long driver_id) {
        this.driver_id = driver_id;
    }

    @Override
    public String toString() {
        return "LogisticsProductInfo [guozhang_time=" + guozhang_time + ", huowu_name=" + huowu_name + ", id=" + id + ", isguozhang=" + isguozhang + ", isshenhe=" + isshenhe + ", item_num=" + item_num + ", out_order_no=" + out_order_no + ", price=" + price + ", repertory_id=" + repertory_id + ", settle_price=" + settle_price + ", status=" + status + ", weight=" + weight + ", xiangmu_no=" + xiangmu_no + ", driver_id=" + driver_id + "]";
    }


}
