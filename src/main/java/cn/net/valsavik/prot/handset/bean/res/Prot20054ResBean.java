/*
 * Dealer list packet with a result, a packet index and AvocadoDealerBean entries. Without an error
 * code, callers have only result to judge the outcome.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20054 经销商列表应答，index 为 0 时为最后一包
 */
public class Prot20054ResBean {
    private int result;
    private int index;
    private List<AvocadoDealerBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<AvocadoDealerBean> getList() {
        return list;
    }

    public void setList(List<AvocadoDealerBean> list) {
        this.list = list;
    }
}
