/*
 * Represents one base piece in the single-item labelling table: its batch number, type and id, a
 * label state, and the labelling mode. The constructors let a caller start from the batch, type
 * and id, with or without the mode, while the no-argument one suits setter-based filling.
 * labelStatus starts at 0 in every case.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * 标码单品表中基片对象
 */

public class SingleLabelOptionBean implements Serializable {
    private int id;
    /**
     * Kept as a String here, while PackSubLabelInfoBean holds its batch number as a long, so
     * moving values between the two needs a conversion.
     */
    private String  label_id;// 批次号
    private int option_type;//基片类型
    private int option_id;//基片id
    /**
     * The explicit 0 matches the int default and, per its comment, means the piece can still be
     * bound.
     */
    private int labelStatus = 0;// 标签状态，0：可继续绑定,1 : 写标签失败,2：重新写码已经绑定完成
    private int label_mode;//标码模式：0：序列号模式，1： 生码模式

    public SingleLabelOptionBean() {
        super();
    }

    /**
     * Leaves label_mode at 0, which its comment calls serial-number mode; use the four-argument
     * form for code-generation mode.
     */
    public SingleLabelOptionBean(String label_id,int option_type, int option_id) {
        super();
        this.label_id = label_id;
        this.option_type = option_type;
        this.option_id = option_id;
    }

    public SingleLabelOptionBean(String label_id,int option_type, int option_id, int label_mode) {
        super();
        this.label_id = label_id;
        this.option_type = option_type;
        this.option_id = option_id;
        this.label_mode = label_mode;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public int getOption_type() {
        return option_type;
    }

    public void setOption_type(int option_type) {
        this.option_type = option_type;
    }

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public int getLabel_mode() {
        return label_mode;
    }

    public void setLabel_mode(int label_mode) {
        this.label_mode = label_mode;
    }

    @Override
    public String toString() {
        // label_mode is not in this text, so two objects that differ only in mode print alike.
        return "SingleLabelOptionBean [id=" + id + ", label_id=" + label_id
                + ", option_type=" + option_type + ", option_id=" + option_id
                + ", labelStatus=" + labelStatus + "]";
    }


}
