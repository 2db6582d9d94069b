/*
 * Address list packet holding a result, a packet index and AddressTABean entries; it has no
 * errcode field. setList keeps the passed reference without copying.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20015 地址列表应答，index 为 0 时为最后一包
 */
public class Prot20015ResBean {
    private int result;
    private int index;
    private List<AddressTABean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<AddressTABean> getList() {
        return list;
    }

    public void setList(List<AddressTABean> list) {
        this.list = list;
    }
}
