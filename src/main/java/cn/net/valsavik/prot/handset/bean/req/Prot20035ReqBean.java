/*
 * Carries the parameters of request 20035, filled only through setters. There are no getters, so
 * the private fields can be read only by code that accesses fields directly. Any field never set
 * stays null, or 0 for the int and long ones.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20035 标签可选项请求体（JSON）
 */
public class Prot20035ReqBean {
    private List<String> labels;
    private int opt;
    private String opt_description;
    private int plan_num;
    /**
     * dealer_id is a long, while the other numeric fields here are ints.
     */
    private long dealer_id;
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

    public void setPlan_num(int plan_num) {
        this.plan_num = plan_num;
    }

    public void setDealer_id(long dealer_id) {
        this.dealer_id = dealer_id;
    }

    public void setSales_area(int sales_area) {
        this.sales_area = sales_area;
    }
}
