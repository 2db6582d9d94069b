/*
 * Return-to-warehouse body holding an operation code, a creation time, a flag and one batch range,
 * filled through setters.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20028 返库请求体（JSON）
 */
public class Prot20028ReqBean {
    private int opt;
    private String create_time;
    private int flag;
    private Prot20002ReqBatchBean batcher;

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setBatcher(Prot20002ReqBatchBean batcher) {
        this.batcher = batcher;
    }
}
