/*
 * Links a bottle label id to a box label id, either both at construction or later through the
 * setters after the empty constructor.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class JinBottleBean {
    private String bottle_label_id;
    private String box_label_id;

    /**
     * Parameters come box first and then bottle, the reverse of the field declaration order, so
     * callers must pass the box label id first.
     */
    public JinBottleBean(String box_label_id, String bottle_label_id) {
        this.bottle_label_id = bottle_label_id;
        this.box_label_id = box_label_id;
    }

    public JinBottleBean() {
    }

    public String getBox_label_id() {
        return box_label_id;
    }

    public void setBox_label_id(String box_label_id) {
        this.box_label_id = box_label_id;
    }

    public String getBottle_label_id() {
        return bottle_label_id;
    }

    public void setBottle_label_id(String bottle_label_id) {
        this.bottle_label_id = bottle_label_id;
    }

    @Override
    public String toString() {
        return "JinBottleBean [box_label_id=" + box_label_id + ", bottle_label_id=" + bottle_label_id + "]";
    }

}
