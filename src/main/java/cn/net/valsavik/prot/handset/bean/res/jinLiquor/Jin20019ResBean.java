/*
 * One warehouse-order reply packet holding a result code, a packet index and WarehouseOrderBean
 * rows; only the list can be replaced, through its setter.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

import java.util.List;

/**
 * 仓库订单列表应答（20019），index 为 0 时为最后一包
 */
public class Jin20019ResBean {
    private int result;
    private int index;
    private List<WarehouseOrderBean> list;

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public List<WarehouseOrderBean> getList() {
        return list;
    }

    public void setList(List<WarehouseOrderBean> list) {
        this.list = list;
    }
}
