/*
 * Transfer request body holding from and to ids, an area code, a flag, and either single labels or
 * a batch range.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20029 调货请求体（JSON）
 */
public class Prot20029ReqBean {
    /**
     * from and to are ints, and an unset one is sent as 0.
     */
    private int from;
    private int to;
    private int area_code;
    private int flag;
    private List<String> single;
    private Prot20002ReqBatchBean batcher;

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setArea_code(int area_code) {
        this.area_code = area_code;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSingle(List<String> single) {
        this.single = single;
    }

    public void setBatcher(Prot20002ReqBatchBean batcher) {
        this.batcher = batcher;
    }
}
