/*
 * Dealer list packet with a result, an error code, a packet index and DealerBean entries. Only the
 * list can be reassigned, and setList stores the caller's reference without copying.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20024 经销商列表应答，index 为 0 时为最后一包
 */
public class Prot20024ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<DealerBean> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<DealerBean> getList() {
        return list;
    }

    public void setList(List<DealerBean> list) {
        this.list = list;
    }
}
