/*
 * One dealer-list reply packet: a result code, a packet index and JinDealerBean rows; only the
 * list has a setter, while result and index are read-only.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

import java.util.List;

/**
 * 经销商列表应答，index 为 0 时为最后一包
 */
public class Jin20009ResBean {
    private int result;
    private int index;
    private List<JinDealerBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<JinDealerBean> getList() {
        return list;
    }

    public void setList(List<JinDealerBean> list) {
        this.list = list;
    }
}
