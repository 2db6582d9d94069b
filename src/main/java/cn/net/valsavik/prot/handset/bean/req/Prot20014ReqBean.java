/*
 * Request body carrying only an account string.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20014/20015 请求体（JSON）
 */
public class Prot20014ReqBean {
    private String account;

    public Prot20014ReqBean(String account) {
        this.account = account;
    }
}
