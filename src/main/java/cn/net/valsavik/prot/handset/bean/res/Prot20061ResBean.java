/*
 * Car number list packet with a result, an error code, a packet index and YunCarNumberBean
 * entries. This element type differs from the YunCarNoBean list in Prot20050ResBean. setList
 * replaces the reference.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20061 车号列表应答，index 为 0 时为最后一包
 */
public class Prot20061ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<YunCarNumberBean> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<YunCarNumberBean> getList() {
        return list;
    }

    public void setList(List<YunCarNumberBean> list) {
        this.list = list;
    }
}
