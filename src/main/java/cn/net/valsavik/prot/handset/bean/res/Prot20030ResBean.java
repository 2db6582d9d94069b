/*
 * Order submission answer with a result, an error code, an exception value, a count and a list of
 * Prot20017LabelBean. Every field is read-only, and nothing here ties count to the size of the
 * list.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20030 提交订单应答
 */
public class Prot20030ResBean {
    private int result;
    private int errcode;
    private int exception;
    private int count;
    private List<Prot20017LabelBean> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getException() {
        return exception;
    }

    public int getCount() {
        return count;
    }

    public List<Prot20017LabelBean> getList() {
        return list;
    }
}
