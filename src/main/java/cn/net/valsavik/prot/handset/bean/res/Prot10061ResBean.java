/*
 * Read-only answer with result and error codes, a flag, and the label and package ids that the
 * check concerns.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 10061 检查包ID应答
 */
public class Prot10061ResBean {
    private int result;
    private int errcode;
    private int flag;  // 0：校验成功
    private String label_id;
    private String package_id;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    /**
     * An int field that is never assigned holds 0, so getFlag also returns 0 when no value was
     * set.
     */
    public int getFlag() {
        return flag;
    }

    public String getLabel_id() {
        return label_id;
    }

    public String getPackage_id() {
        return package_id;
    }
}
