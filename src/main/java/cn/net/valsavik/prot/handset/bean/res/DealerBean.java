/*
 * Dealer record used as the element of Prot20024ResBean's list. Its ten fields are an id, name,
 * province, market, phone, code, remark, creation time string, area code and status, each behind a
 * plain getter and setter. It implements Serializable without declaring serialVersionUID, so the
 * JVM derives one from the class shape. Adding or removing fields therefore makes instances
 * serialized earlier fail to load.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.io.Serializable;

public class DealerBean implements Serializable {
    private int id;
    private String name;
    private String province;
    private String market;
    private String phone;
    private String code;
    private String remark;
    /**
     * The creation time is kept as raw text, and no parsing happens here.
     */
    private String createtime;
    /**
     * area_code is an int while code is a string, so an area code with leading zeros loses them in
     * this field.
     */
    private int area_code;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getArea_code() {
        return area_code;
    }

    public void setArea_code(int area_code) {
        this.area_code = area_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
