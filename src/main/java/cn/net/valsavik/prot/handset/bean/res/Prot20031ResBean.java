/*
 * Order list packet with a result, an error code, a packet index and YthOrderBean entries. setList
 * lets a caller swap the list reference, while the other fields stay read-only.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20031 订单列表应答，index 为 0 时为最后一包
 */
public class Prot20031ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<YthOrderBean> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<YthOrderBean> getList() {
        return list;
    }

    public void setList(List<YthOrderBean> list) {
        this.list = list;
    }
}
