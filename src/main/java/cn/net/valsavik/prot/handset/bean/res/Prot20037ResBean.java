/*
 * Dealer list packet for LiqueurDealerBean entries with a result, an error code and a packet
 * index. The list is the only field with a setter, which stores the reference as given.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20037 经销商列表应答，index 为 0 时为最后一包
 */
public class Prot20037ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<LiqueurDealerBean> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<LiqueurDealerBean> getList() {
        return list;
    }

    public void setList(List<LiqueurDealerBean> list) {
        this.list = list;
    }
}
