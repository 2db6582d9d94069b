/*
 * Station list packet with a result, an error code, a packet index and a list of TrainStationBean.
 * Only the list has a setter, and setAc stores the given list reference without copying it.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20012 车站列表应答，index 为 0 时为最后一包
 */
public class Prot20012ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<TrainStationBean> ac;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<TrainStationBean> getAc() {
        return ac;
    }

    public void setAc(List<TrainStationBean> ac) {
        this.ac = ac;
    }
}
