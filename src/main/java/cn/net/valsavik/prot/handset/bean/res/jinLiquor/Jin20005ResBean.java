/*
 * Carries an account and a password through setters only; the class declares no getter for either
 * value.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

/**
 * 登录应答；account、password 由登录调用填入
 */
public class Jin20005ResBean {
    private String account;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
