/*
 * Holds one package label id string, which can be set but not read here.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

/**
 * 生成栈板码应答（20032）
 */
public class Jin20032ResBean {
    private String package_label_id;

    public void setPackage_label_id(String package_label_id) {
        this.package_label_id = package_label_id;
    }
}
