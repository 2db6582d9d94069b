/*
 * Truck shipping-order body with truck number, account, region, address, team, consignee, upload
 * time and the shipped label ids, all set through setters and without getters.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20016 提交汽运发货单（JSON）
 */
public class Prot20016ReqBean {
    private String truck_number;
    private String account;
    /**
     * A primitive int, so an unset region is sent as 0 rather than being left out.
     */
    private int region_id;
    private String address;
    private String team;
    private String consignee;
    private String upload_time;
    /**
     * Holds the caller's list reference without copying it.
     */
    private List<String> label_id;

    public void setTruck_number(String truck_number) {
        this.truck_number = truck_number;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public void setLabel_id(List<String> label_id) {
        this.label_id = label_id;
    }
}
