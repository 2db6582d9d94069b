/*
 * Wraps one order_number set at construction; no getter exposes it.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

public class SingleOrderNoBean {
    private String order_number;

    public SingleOrderNoBean(String order_number) {
        this.order_number = order_number;
    }
}
