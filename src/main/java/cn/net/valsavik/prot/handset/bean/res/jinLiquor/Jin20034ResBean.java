/*
 * Holds a basic order number through a setter; no getter is declared.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

public class Jin20034ResBean {
    private String basicOrderNo;

    public void setBasicOrderNo(String basicOrderNo) {
        this.basicOrderNo = basicOrderNo;
    }
}
