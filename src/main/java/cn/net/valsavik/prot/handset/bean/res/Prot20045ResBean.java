/*
 * Farmer list answer with a result, an error code and FarmerBean entries; it has no packet index
 * and no setters.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20045 农户列表应答
 */
public class Prot20045ResBean {
    private int result;
    private int errcode;
    private List<FarmerBean> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public List<FarmerBean> getList() {
        return list;
    }
}
