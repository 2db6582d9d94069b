/*
 * Read-only answer holding a result, an error code and an int id; an id that is never assigned
 * reads 0.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20060 领料出库应答
 */
public class Prot20060ResBean {
    private int result;
    private int errcode;
    private int id;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getId() {
        return id;
    }
}
