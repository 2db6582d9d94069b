/*
 * Describes one entry of Prot20043ReqBean's single list: an id, a label string, an opt code and a
 * creation time string, each set through a setter.
 */
package cn.net.valsavik.prot.handset.bean.req;

public class SingleLabelWithOptBean {
    private int id;
    private String label_id;
    private int opt;  // 1 柜台销售 2 退货
    private String create_time;

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
