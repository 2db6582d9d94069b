package cn.net.valsavik.prot.handset.bean.res;

import cn.net.valsavik.prot.handset.bean.Prot10094SendBean;
import java.util.List;

/**
 * 20017 标签状态应答
 */
public class Prot20017ResBean {
    private int result;
    private List<Prot10094SendBean> label_invalid;
    private List<Prot10094SendBean> label_double_active;
    private List<Prot10094SendBean> label_not_active;
    private List<Prot10094SendBean> label_not_package;
    private List<Prot10094SendBean> label_stock_out;

    public int getResult() {
        return result;
    }

    public List<Prot10094SendBean> getLabel_invalid() {
        return label_invalid;
    }

    public List<Prot10094SendBean> getLabel_double_active() {
        return label_double_active;
    }

    public List<Prot10094SendBean> getLabel_not_active() {
        return label_not_active;
    }

    public List<Prot10094SendBean> getLabel_not_package() {
        return label_not_package;
    }

    public List<Prot10094SendBean> getLabel_stock_out() {
        return label_stock_out;
    }
}
