/*
 * Label status query body holding a label list and an operation code.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20017 查询标签状态请求体（JSON）
 */
public class Prot20017ReqBean {
    private List<String> labels;
    private int opt;

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }
}
