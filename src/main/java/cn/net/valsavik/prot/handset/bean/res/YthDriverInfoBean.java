/*
 * Read-only driver record nested in Prot20032ResBean. It holds a long id and order id, driver
 * name, phone, car number, license number, out_orderId, num, pack_num and an int status, exposed
 * only through getters.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class YthDriverInfoBean {
    private long id;
    private long order_id;
    private String driver_name;
    private String driver_phone;
    private String car_no;
    private String driver_licenseNo;
    private String out_orderId;
    /**
     * num and pack_num are text, so any arithmetic on them needs parsing first and must handle
     * values that are not numeric.
     */
    private String num;
    private String pack_num;
    private int status;

    public long getId() {
        return id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getDriver_licenseNo() {
        return driver_licenseNo;
    }

    public String getOut_orderId() {
        return out_orderId;
    }

    public String getNum() {
        return num;
    }

    public String getPack_num() {
        return pack_num;
    }

    public int getStatus() {
        return status;
    }
}
