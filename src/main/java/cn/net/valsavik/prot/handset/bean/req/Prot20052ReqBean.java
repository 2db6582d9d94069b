/*
 * Wraps a single car number, fixed at construction, as the body of request 20052.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20052 车号请求体（JSON）
 */
public class Prot20052ReqBean {
    private String car_number;

    public Prot20052ReqBean(String car_number) {
        this.car_number = car_number;
    }
}
