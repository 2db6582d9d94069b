/*
 * Both values are fixed by the constructor, and no method changes them afterwards; only the label
 * id can be read back through a getter.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20042 查询标签状态（JSON）
 */
public class Prot20042ReqBean {
    private String label_id;
    private int consume_code;

    public Prot20042ReqBean(String label_id, int consume_code) {
        this.label_id = label_id;
        this.consume_code = consume_code;
    }

    public String getLabel_id() {
        return label_id;
    }
}
