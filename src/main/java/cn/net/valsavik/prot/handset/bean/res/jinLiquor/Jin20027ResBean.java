/*
 * Reply packet with a result code, a packet index and DealerOrderBean rows; result and index have
 * getters only, while the list has both accessors.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

import java.util.List;

/**
 * 经销商发货记录应答，index 为 0 时为最后一包
 */
public class Jin20027ResBean {
    private int result;
    private int index;
    private List<DealerOrderBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<DealerOrderBean> getList() {
        return list;
    }

    public void setList(List<DealerOrderBean> list) {
        this.list = list;
    }
}
