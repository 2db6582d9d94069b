/*
 * Batch list packet with a result, a packet index and NongYaoPiCiBean entries. It has no errcode,
 * and setList keeps the passed reference without copying.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20058 批次列表应答，index 为 0 时为最后一包
 */
public class Prot20058ResBean {
    private int result;
    private int index;
    private List<NongYaoPiCiBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<NongYaoPiCiBean> getList() {
        return list;
    }

    public void setList(List<NongYaoPiCiBean> list) {
        this.list = list;
    }
}
