/*
 * Order label submission body holding an order id, the label list and an account.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20030 提交订单标签（JSON）
 */
public class Prot20030ReqBean {
    private String id;
    private List<String> label_id;
    private String account;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so edits made through it change this request.
     */
    public List<String> getLabel_id() {
        return label_id;
    }

    public void setLabel_id(List<String> label_id) {
        this.label_id = label_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
