/*
 * Holds a single label id, read through its getter, with no setter or declared constructor.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20017 标签状态应答中的标签
 */
public class Prot20017LabelBean {
    private String label_id;

    public String getLabel_id() {
        return label_id;
    }
}
