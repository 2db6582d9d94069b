/*
 * Dealer list packet with a result, a packet index and ShaTouDealerBean entries. It has no error
 * code, and setList replaces the list reference without copying.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20069 经销商列表应答，index 为 0 时为最后一包
 */
public class Prot20069ResBean {
    private int result;
    private int index;
    private List<ShaTouDealerBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<ShaTouDealerBean> getList() {
        return list;
    }

    public void setList(List<ShaTouDealerBean> list) {
        this.list = list;
    }
}
