/*
 * Read-only dealer entry of Prot20037ResBean's list: a long id, name, contact person and phone,
 * remark, an int sales area and a status, exposed only through getters.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class LiqueurDealerBean {
    private long id;
    private String name;
    private String contacter;
    private String contacter_phone;
    private String remark;
    /**
     * sales_area is an int, the same type that Prot20035ReqBean sends for its sales area.
     */
    private int sales_area;
    private int status;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContacter() {
        return contacter;
    }

    public String getContacter_phone() {
        return contacter_phone;
    }

    public String getRemark() {
        return remark;
    }

    public int getSales_area() {
        return sales_area;
    }

    public int getStatus() {
        return status;
    }
}
