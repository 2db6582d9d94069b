/*
 * User list packet with a result, an error code, a packet index and ResponsibleUserInfoBean
 * entries. setUser replaces the list reference outright rather than adding to the existing list.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20020/20048 用户列表应答，index 为 0 时为最后一包
 */
public class Prot20020ResBean {
    private int result;
    private int errcode;
    private int index;
    private List<ResponsibleUserInfoBean> user;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getIndex() {
        return index;
    }

    public List<ResponsibleUserInfoBean> getUser() {
        return user;
    }

    public void setUser(List<ResponsibleUserInfoBean> user) {
        this.user = user;
    }
}
