/*
 * Holds one package record of the repack step as a plain mutable bean. It carries a batch number,
 * the base piece's id, type and picked count, a remote check status with its error code, and the
 * bottle and box codes. Callers fill it through the setters and read it back through the getters.
 * No field is checked or derived, so the ints read 0 and the two code strings read null until set.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 二次打包中包对象
 */
public class PackPackageInfoBean {
    private int id;
    private long package_label_id;// 批次号
    private int option_id;// 基片Id
    private int option_type;// 基片类型
    /**
     * Stored as given; nothing here keeps it positive or ties it to a number of labels.
     */
    private int count;// 基片拣选的数量
    /**
     * setStatus writes the remote decoding result here, but this class does not define which int
     * means success or failure.
     */
    private int status;// 基片远程校验状态
    private int error_code;//错误代码
    private String bottle_label;//瓶码
    private String box_label;//箱码

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPackage_label_id() {
        return package_label_id;
    }

    public void setPackage_label_id(long package_label_id) {
        this.package_label_id = package_label_id;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 包对象远程校验结果（解码成功或解码失败）
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getBottle_label() {
        return bottle_label;
    }

    public void setBottle_label(String bottle_label) {
        this.bottle_label = bottle_label;
    }

    public String getBox_label() {
        return box_label;
    }

    public void setBox_label(String box_label) {
        this.box_label = box_label;
    }

    @Override
    public String toString() {
        // The text lists id through error_code only, so bottle_label and box_label never appear
        // when this object is logged.
        return "PackPackageInfoBean [id=" + id + ", package_label_id=" + package_label_id + ", option_id=" + option_id + ", option_type=" + option_type + ", count=" + count + ", status=" + status + ", error_code=" + error_code + "]";
    }
}
