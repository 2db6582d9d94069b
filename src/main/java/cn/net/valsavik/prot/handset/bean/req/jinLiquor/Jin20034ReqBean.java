/*
 * Pairs an order number with a house code; both arrive through the sole two-argument constructor
 * and may be replaced later through the setters, while toString renders them for logs.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20034ReqBean {
    private String order_number;
    private String house_code;

    /**
     * Both parameters are Strings, so passing them in the wrong order still compiles; the order
     * number comes first.
     */
    public Jin20034ReqBean(String order_number, String house_code) {
        this.order_number = order_number;
        this.house_code = house_code;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    @Override
    public String toString() {
        return "Jin20034ReqBean [order_number=" + order_number + ", house_code="
                + house_code + "]";
    }


}
