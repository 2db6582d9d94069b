/*
 * Carries a result, an error code, a packet index and a list of ConsigneeBean in the field
 * customer. setCustomer stores the given list reference as is, so later changes to that list show
 * through getCustomer.
 */
package cn.net.valsavik.prot.handset.bean.res;

import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import java.util.List;

/**
 * 20013/20014 客户列表应答，index 为 0 时为最后一包
 */
public class Prot20013ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<ConsigneeBean> customer;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<ConsigneeBean> getCustomer() {
        return customer;
    }

    public void setCustomer(List<ConsigneeBean> customer) {
        this.customer = customer;
    }
}
