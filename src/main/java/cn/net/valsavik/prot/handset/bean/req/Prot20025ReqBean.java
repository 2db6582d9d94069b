/*
 * Handset parameter body holding a device number and the parameters as one string, filled through
 * setters.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20025 提交手持机参数（JSON）
 */
public class Prot20025ReqBean {
    private String imei;
    private String handset_parameter;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setHandset_parameter(String handset_parameter) {
        this.handset_parameter = handset_parameter;
    }
}
