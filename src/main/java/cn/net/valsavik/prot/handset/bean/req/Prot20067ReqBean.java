/*
 * Carries a label list with an operation code, description and sales area, plus two dealer ids:
 * dealer_id and to_dealer_id. It is filled either field by field through the setters after the
 * no-argument constructor, or all at once through the seven-argument constructor.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

public class Prot20067ReqBean {
    private List<String> labels;
    private int opt;
    private String opt_description;
    private int sales_area;
    private int dealer_id;
    private int to_dealer_id;

    public List<String> getLabels() {
        return labels;
    }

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

    public int getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(int dealer_id) {
        this.dealer_id = dealer_id;
    }

    public int getTo_dealer_id() {
        return to_dealer_id;
    }

    public void setTo_dealer_id(int to_dealer_id) {
        this.to_dealer_id = to_dealer_id;
    }

    // plan_num is accepted but not stored
    public Prot20067ReqBean(List<String> labels, int opt, String opt_description, int sales_area, int plan_num, int dealer_id, int to_dealer_id) {
        // Fields are assigned in declaration order; the labels list is kept by reference, so the
        // caller and the bean share it.
        this.labels = labels;
        this.opt = opt;
        this.opt_description = opt_description;
        this.sales_area = sales_area;
        this.dealer_id = dealer_id;
        this.to_dealer_id = to_dealer_id;
    }

    /**
     * Leaves the ints at 0 and the list and description null until the setters run, so the bean
     * can be filled one field at a time.
     */
    public Prot20067ReqBean() {
    }

    @Override
    public String toString() {
        // Prints the six stored fields in declaration order, ending with to_dealer_id.
        return "Prot20067ReqBean [" +
                "labels=" + labels +
                ", opt=" + opt +
                ", opt_description=" + opt_description +
                ", sales_area=" + sales_area +
                ", dealer_id=" + dealer_id +
                ", to_dealer_id=" + to_dealer_id +
                "]";
    }
}
