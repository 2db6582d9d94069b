/*
 * Holds a label list, an integer operation code, its description and one dealer id. It has no
 * sales area or second dealer, and it can be built empty or through the four-argument constructor.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

public class Prot20068ReqBean {
    private List<String> labels;
    private int opt;
    private String opt_description;
    private int dealer_id;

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

    public int getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(int dealer_id) {
        this.dealer_id = dealer_id;
    }

    /**
     * Arguments map one-to-one onto the fields; the list is stored as given, not copied.
     */
    public Prot20068ReqBean(List<String> labels, int opt, String opt_description, int dealer_id) {
        this.labels = labels;
        this.opt = opt;
        this.opt_description = opt_description;
        this.dealer_id = dealer_id;
    }

    /**
     * Ints start at 0 and the list and description start null until the setters run.
     */
    public Prot20068ReqBean() {
    }

    @Override
    public String toString() {
        // Prints the four fields in declaration order.
        return "Prot20068ReqBean [" +
                "labels=" + labels +
                ", opt=" + opt +
                ", opt_description=" + opt_description +
                ", dealer_id=" + dealer_id +
                "]";
    }
}
