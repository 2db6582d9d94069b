/*
 * Outbound label request body whose seven fields are fixed by one positional constructor.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20018 标签可选项请求体（JSON）
 */
public class Prot20018ReqBean {
    private List<String> labels;
    private String create_time;
    private int opt;
    private int out_type;  // 出库类型 1 托盘出库 2 单箱散货出库
    private int plan_num;
    private int sales_area;
    private String opt_description;

    /**
     * opt, out_type, plan_num and sales_area are all ints, so swapping two of them still compiles.
     * Keep the order labels, create_time, opt, out_type, plan_num, sales_area, opt_description.
     */
    public Prot20018ReqBean(List<String> labels, String create_time, int opt, int out_type, int plan_num, int sales_area, String opt_description) {
        this.labels = labels;
        this.create_time = create_time;
        this.opt = opt;
        this.out_type = out_type;
        this.plan_num = plan_num;
        this.sales_area = sales_area;
        this.opt_description = opt_description;
    }
}
