/*
 * Dealer list packet with a result, a packet index and YouZhiDealerBean entries. It has no error
 * code, and setList replaces the list reference without copying.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20073 经销商列表应答，index 为 0 时为最后一包
 */
public class Prot20073ResBean {
    private int result;
    private int index;
    private List<YouZhiDealerBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<YouZhiDealerBean> getList() {
        return list;
    }

    public void setList(List<YouZhiDealerBean> list) {
        this.list = list;
    }
}
