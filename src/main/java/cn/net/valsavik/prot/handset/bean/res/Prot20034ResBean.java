/*
 * Group list packet with a result, an error code, a packet index and LiqueurGroupInfoBean entries.
 * Unlike the other paged answers here, result and errcode also have setters, so both can be
 * changed after creation. The index stays read-only.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20034 班组列表应答，index 为 0 时为最后一包
 */
public class Prot20034ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<LiqueurGroupInfoBean> list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<LiqueurGroupInfoBean> getList() {
        return list;
    }

    public void setList(List<LiqueurGroupInfoBean> list) {
        this.list = list;
    }
}
