/*
 * Sheep warehousing body holding an area, a creation time, a dealer, an operation code, a remark
 * and a list of SheepWarehouseBean entries, filled through setters.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20026 羊只出入库请求体（JSON）
 */
public class Prot20026ReqBean {
    private int area_id;
    private String create_time;
    private int dealer_id;
    private int opt;
    private String remark;
    /**
     * Holds the caller's list reference. If setList is never called it stays null.
     */
    private List<SheepWarehouseBean> list;

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDealer_id(int dealer_id) {
        this.dealer_id = dealer_id;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setList(List<SheepWarehouseBean> list) {
        this.list = list;
    }
}
