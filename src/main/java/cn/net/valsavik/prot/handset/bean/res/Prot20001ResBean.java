/*
 * Product list answer with a result, an error code, a message and a list of Product. The error
 * code, message and list can be set after creation, yet the message has no getter and result has
 * no setter.
 */
package cn.net.valsavik.prot.handset.bean.res;

import cn.net.valsavik.prot.handset.bean.Product;
import java.util.List;

/**
 * 20001 产品列表应答
 */
public class Prot20001ResBean {
    private int result;
    private int errcode;
    private String errmsg;
    private List<Product> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
