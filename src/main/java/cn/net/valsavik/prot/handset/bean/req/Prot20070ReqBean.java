/*
 * Holds an account and password pair set once by the constructor, with no getter for either value.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20070 登录请求体（JSON）
 */
public class Prot20070ReqBean {
    private String account;
    private String pwd;

    public Prot20070ReqBean(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }
}
