/*
 * Outbound request body set through setters: operation code, flag, area, dealer, actual count,
 * remark, creation time, and either single labels or a batch range.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20027 出库请求体（JSON），20076 同用
 */
public class Prot20027ReqBean {
    private int opt;
    private int flag;
    private int area_id;
    private int dealer_id;
    /**
     * A primitive int, so it is sent as 0 if never set.
     */
    private int actual_num;
    private String remark;
    private String create_time;
    private List<String> single;
    /**
     * Shares the Prot20002ReqBatchBean range type with the activation body. Whichever of single
     * and batcher is never set stays null.
     */
    private Prot20002ReqBatchBean batcher;

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setDealer_id(int dealer_id) {
        this.dealer_id = dealer_id;
    }

    public void setActual_num(int actual_num) {
        this.actual_num = actual_num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSingle(List<String> single) {
        this.single = single;
    }

    public void setBatcher(Prot20002ReqBatchBean batcher) {
        this.batcher = batcher;
    }
}
