/*
 * Carries a result in iResult, read through getiResult, together with an error code.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20018 应答
 */
public class Prot20018ResBean {
    private int iResult;
    private int errcode;

    public int getiResult() {
        return iResult;
    }

    public int getErrcode() {
        return errcode;
    }
}
