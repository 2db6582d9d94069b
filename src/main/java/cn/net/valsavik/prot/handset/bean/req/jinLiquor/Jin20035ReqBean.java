/*
 * Adds a list of SingleOrderNoBean entries to an order number and house code request. The setter
 * stores the caller's list reference itself and the getter returns that same reference, so changes
 * made on either side show through. toString prints the list through the list's own toString.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import cn.net.valsavik.prot.handset.bean.res.jinLiquor.SingleOrderNoBean;

import java.util.List;

public class Jin20035ReqBean {
    private String order_number;
    private String house_code;
    private List<SingleOrderNoBean> list;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    public List<SingleOrderNoBean> getList() {
        return list;
    }

    public void setList(List<SingleOrderNoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Jin20035ReqBean [order_number=" + order_number + ", house_code="
                + house_code + ", list=" + list + "]";
    }


}
