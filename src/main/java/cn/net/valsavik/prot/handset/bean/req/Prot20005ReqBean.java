/*
 * Label option request body holding a label list, an operation code, an operation description and
 * a sales area, filled through setters.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20005 标签可选项请求体（JSON）
 */
public class Prot20005ReqBean {
    private List<String> labels;
    private int opt;
    private String opt_description;
    /**
     * Stays 0 if setSales_area is never called.
     */
    private int sales_area;

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setOpt_description(String opt_description) {
        this.opt_description = opt_description;
    }

    public void setSales_area(int sales_area) {
        this.sales_area = sales_area;
    }
}
