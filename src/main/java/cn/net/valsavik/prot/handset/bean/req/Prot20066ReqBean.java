/*
 * Holds the fields of one request as a mutable bean: a list of label strings, an integer operation
 * code with its text description, a sales area, a plan number and a dealer id. Each field is read
 * and written through its own getter and setter, and ints read as 0 until set.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

public class Prot20066ReqBean {
	private List<String> labels;
	private int opt;
    private String opt_description;
	private int sales_area;
    private int plan_num;
    private int dealer_id;

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getLabels and toString.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public String getOpt_description() {
        return opt_description;
    }

    public void setOpt_description(String opt_description) {
        this.opt_description = opt_description;
    }

    public int getSales_area() {
        return sales_area;
    }

    public void setSales_area(int sales_area) {
        this.sales_area = sales_area;
    }

    public int getPlan_num() {
        return plan_num;
    }

    public void setPlan_num(int plan_num) {
        this.plan_num = plan_num;
    }

    public int getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(int dealer_id) {
        this.dealer_id = dealer_id;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order; a null list or description prints as "null".
        return "Prot20066ReqBean [" +
                "labels=" + labels +
                ", opt=" + opt +
                ", opt_description=" + opt_description +
                ", sales_area=" + sales_area +
                ", plan_num=" + plan_num +
                ", dealer_id=" + dealer_id +
                "]";
    }
}
