/*
 * Holds an order number and a trace code, each set through its own setter and never read back
 * here.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

public class Jin20031ResBean {
    private String orderNo;
    private String traceCode;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }
}
