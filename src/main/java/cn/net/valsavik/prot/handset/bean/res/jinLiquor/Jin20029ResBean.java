/*
 * Holds one order number, written through its setter; no getter exists.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

public class Jin20029ResBean {
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
