/*
 * Customer lookup body carrying only an order id.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20032 根据订单查询客户信息（JSON）
 */
public class Prot20032ReqBean {
    private String order_id;

    public Prot20032ReqBean(String order_id) {
        this.order_id = order_id;
    }
}
