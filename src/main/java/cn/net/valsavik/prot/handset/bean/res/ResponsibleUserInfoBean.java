/*
 * User entry in Prot20020ResBean's list: account, password, user name, phone, an int user type and
 * a long repertory id, each with a getter and setter. It is Serializable with no declared
 * serialVersionUID, so the JVM computes one from the class shape. Changing its fields therefore
 * breaks reading instances serialized earlier.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.io.Serializable;

public class ResponsibleUserInfoBean implements Serializable {
    private String account;
    private String pwd;
    private String username;
    private String tel;
    private int userType;
    private long repertory_id;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getRepertory_id() {
        return repertory_id;
    }

    public void setRepertory_id(long repertory_id) {
        this.repertory_id = repertory_id;
    }
}
