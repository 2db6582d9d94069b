/*
 * Holds a car number and a date, both set once in the constructor and never changed afterwards.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20060 领料出库请求体（JSON）
 */
public class Prot20060ReqBean {
    private String car_number;
    private String date;  // 领料日期

    public Prot20060ReqBean(String car_number, String date) {
        this.car_number = car_number;
        this.date = date;
    }
}
