/*
 * Label status answer with a result, an error code and message, a type, and the label id, consume
 * code and medicine code. Here consume_code is a string, whereas Prot20042ReqBean sends it as an
 * int, so code comparing the two must convert one side. errmsg, type, label_id and consume_code
 * have setters; result, errcode and medicine_code can only be read.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20042 标签状态应答
 */
public class ProtCheckLabelStatusResBean {
    private int result;
    private int errcode;
    private String errmsg;
    private int type;
    private String label_id;
    private String consume_code;
    private String medicine_code;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getConsume_code() {
        return consume_code;
    }

    public void setConsume_code(String consume_code) {
        this.consume_code = consume_code;
    }

    public String getMedicine_code() {
        return medicine_code;
    }
}
