/*
 * Read-only order record: a long id, an int status and nine string fields, among them the order,
 * product, plan-number and pack-number values. The class declares getters only, with no
 * constructor or setters, so no shown code assigns the fields; they read as null or zero until
 * something outside fills them.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class YthOrderBean {
    private long id;
    private String orderId;
    private String clientUser;
    private String busiUnit;
    private String takeAddr;
    private String productName;
    private String planNum;
    private String pack_num;
    private String iszhang;
    private String remark;
    private int status;

    public long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getClientUser() {
        return clientUser;
    }

    public String getBusiUnit() {
        return busiUnit;
    }

    public String getTakeAddr() {
        return takeAddr;
    }

    public String getProductName() {
        return productName;
    }

    public String getPlanNum() {
        return planNum;
    }

    public String getPack_num() {
        return pack_num;
    }

    public String getIszhang() {
        return iszhang;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
