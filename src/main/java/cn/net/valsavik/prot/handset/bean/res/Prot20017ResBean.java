/*
 * Sorts the labels of a status check into five lists next to a result code: invalid, double
 * active, not active, not packaged and stocked out, each of Prot20017LabelBean. All of them are
 * read-only. A list field that is never assigned is null, so a caller must check it before
 * iterating.
 */
package cn.net.valsavik.prot.handset.bean.res;

import java.util.List;

/**
 * 20017 标签状态应答
 */
public class Prot20017ResBean {
    private int result;
    private List<Prot20017LabelBean> label_invalid;
    private List<Prot20017LabelBean> label_double_active;
    private List<Prot20017LabelBean> label_not_active;
    private List<Prot20017LabelBean> label_not_package;
    private List<Prot20017LabelBean> label_stock_out;

    public int getResult() {
        return result;
    }

    public List<Prot20017LabelBean> getLabel_invalid() {
        return label_invalid;
    }

    public List<Prot20017LabelBean> getLabel_double_active() {
        return label_double_active;
    }

    public List<Prot20017LabelBean> getLabel_not_active() {
        return label_not_active;
    }

    public List<Prot20017LabelBean> getLabel_not_package() {
        return label_not_package;
    }

    public List<Prot20017LabelBean> getLabel_stock_out() {
        return label_stock_out;
    }
}
