/*
 * A start label and an end label bounding one batch range, with getters and setters for both.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.io.Serializable;

/**
 * 批量标签段：起始标签、结束标签
 */
public class Prot20002ReqBatchBean implements Serializable {
    /**
     * Serializable with no serialVersionUID, so the runtime derives one from the fields, and
     * changing them breaks earlier serialized forms. The no-arg constructor leaves both bounds
     * null.
     */
    private String start;
    private String end;

    public Prot20002ReqBatchBean() {
    }

    public Prot20002ReqBatchBean(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
