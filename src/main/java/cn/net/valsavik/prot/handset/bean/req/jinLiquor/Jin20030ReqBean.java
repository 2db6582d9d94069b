/*
 * Holds an order number and a house code for one request, both set together by the only
 * constructor, readable or replaceable through the accessors, and printed by toString for logging.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20030ReqBean {
    private String orderNo;
    private String house_code;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so an instance can only
     * be built by passing both values, and null is stored as given.
     */
    public Jin20030ReqBean(String orderNo, String house_code) {
        this.orderNo = orderNo;
        this.house_code = house_code;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    @Override
    public String toString() {
        return "Jin20030ReqBean [orderNo=" + orderNo + ", house_code="
                + house_code + "]";
    }


}
