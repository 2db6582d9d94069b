/*
 * Batch list packet with a result, a packet index and AvocadoPiCiBean entries. It carries no error
 * code, and only the list can be replaced.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20053 批次列表应答，index 为 0 时为最后一包
 */
public class Prot20053ResBean {
    private int result;
    private int index;
    private List<AvocadoPiCiBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<AvocadoPiCiBean> getList() {
        return list;
    }

    public void setList(List<AvocadoPiCiBean> list) {
        this.list = list;
    }
}
