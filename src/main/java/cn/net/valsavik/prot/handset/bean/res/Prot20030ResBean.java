package cn.net.valsavik.prot.handset.bean.res;

import cn.net.valsavik.prot.handset.bean.Prot10094SendBean;
import java.util.List;

/**
 * 20030 提交订单应答
 */
public class Prot20030ResBean {
    private int result;
    private int errcode;
    private int exception;
    private int count;
    private List<Prot10094SendBean> list;

    public int getResult() {
        return result;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getException() {
        return exception;
    }

    public int getCount() {
        return count;
    }

    public List<Prot10094SendBean> getList() {
        return list;
    }
}
