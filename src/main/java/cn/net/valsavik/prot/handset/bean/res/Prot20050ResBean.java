/*
 * Car number list packet with a result, a packet index and YunCarNoBean entries. It has no error
 * code, and setList stores the given list reference.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20050 车号列表应答，index 为 0 时为最后一包
 */
public class Prot20050ResBean {
    private int result;
    private int index;
    private List<YunCarNoBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<YunCarNoBean> getList() {
        return list;
    }

    public void setList(List<YunCarNoBean> list) {
        this.list = list;
    }
}
