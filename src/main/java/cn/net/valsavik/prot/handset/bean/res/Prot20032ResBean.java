/*
 * Single order answer that bundles a result and an error code with one YthOrderBean and one
 * YthDriverInfoBean; either nested object is null when never assigned.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20032 订单应答
 */
public class Prot20032ResBean {
    private int result;
    private int errcode;
    private YthOrderBean order;
    private YthDriverInfoBean driver;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public YthOrderBean getOrder() {
        return order;
    }

    public YthDriverInfoBean getDriver() {
        return driver;
    }
}
