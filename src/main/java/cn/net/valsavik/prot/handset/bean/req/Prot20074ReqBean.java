/*
 * Holds a label list, an integer operation code with its description, a sales area and one dealer
 * id, set only through the setters. No constructor is declared, so each field starts at 0 or null.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

public class Prot20074ReqBean {
	private List<String> labels;
	private int opt;
    private String opt_description;
	private int sales_area;
    private int dealer_id;

    public List<String> getLabels() {
        return labels;
    }

    /**
     * The given list is stored as is, so changes the caller makes afterwards are visible through
     * this bean.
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

    public int getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(int dealer_id) {
        this.dealer_id = dealer_id;
    }

    @Override
    public String toString() {
        // Prints all five fields, with null values shown as "null".
        return "Prot20074ReqBean [" +
                "labels=" + labels +
                ", opt=" + opt +
                ", opt_description=" + opt_description +
				", sales_area=" + sales_area +
                ", dealer_id=" + dealer_id +
                "]";
    }
}
