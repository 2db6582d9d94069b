/*
 * Pairs a device IMEI string with a list of label entries for request 20043, each entry carrying
 * its own opt code.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20043 提交柜台销售、退货（JSON）
 */
public class Prot20043ReqBean {
    private String imei;
    private List<SingleLabelWithOptBean> single;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSingle(List<SingleLabelWithOptBean> single) {
        this.single = single;
    }
}
