/*
 * Holds one single-item barcode row of the repack table: its batch number, the id of the package
 * it belongs to, the base piece it came from, whether writing the label worked, and the barcode
 * text. It is a plain getter/setter bean with no checks, so every int reads 0 and the barcode
 * reads null until set.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 二次打包表中单品条码对象
 */
public class PackSubLabelInfoBean {
    private int id;
    private long label_id;//批次号
    /**
     * An int like PackPackageInfoBean.id, which its comment says it refers to; the batch number is
     * kept separately in label_id.
     */
    private int package_id;// 包对象的ID
    private int option_id;// 基片的ID
    private int option_type;// 基片类型
    /**
     * An unset int is 0, so a new object reads as a successful write until setLabelStatus records
     * otherwise.
     */
    private int labelStatus;// 标签状态，0：写标签成功，1：写标签失败
    private String sub_label_str;//单品条码字符码

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLabel_id() {
        return label_id;
    }

    public void setLabel_id(long label_id) {
        this.label_id = label_id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public int getOption_type() {
        return option_type;
    }

    public void setOption_type(int option_type) {
        this.option_type = option_type;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    /**
     * 写码标签存放状态（写标签成功或失败）
     *
     * @param labelStatus
     */
    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public String getSub_label_str() {
        return sub_label_str;
    }

    public void setSub_label_str(String sub_label_str) {
        this.sub_label_str = sub_label_str;
    }

    @Override
    public String toString() {
        // sub_label_str is left out of this text, so logs show the row's ids and status but not
        // the barcode itself.
        return "PackSubLabelInfoBean [id=" + id + ", label_id=" + label_id + ", package_id=" + package_id + ", option_id=" + option_id + ", option_type=" + option_type + ", labelStatus=" + labelStatus + "]";
    }
}
