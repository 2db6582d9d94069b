/*
 * Records a label id together with two int fields, opt and error_code, that are filled through
 * setters. Because these are primitives, an unset opt or error_code reads as 0 rather than null,
 * so a stored 0 cannot be told apart from a value that was never set.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class JinErrorLabelBean {
    private String label_id;
    private int opt;
    private int error_code;

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    @Override
    public String toString() {
        return "JinErrorLabelBean [label_id=" + label_id + ", opt=" + opt + ", error_code=" + error_code + "]";
    }

}
