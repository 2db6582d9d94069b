/*
 * Read-only query answer holding iResult plus a label id, product name, package id and area name.
 * It also holds three time strings for first consumption, production and pop time. The times stay
 * as unparsed text, and no field has a setter.
 */
package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20019 查询应答
 */
public class Prot20019ResBean {
    private int iResult;
    private String label_id;
    private String product_name;
    private String package_id;
    private String first_consume_time;
    private String produce_time;
    private String pop_time;
    private String area_name;

    public int getiResult() {
        return iResult;
    }

    public String getLabel_id() {
        return label_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getFirst_consume_time() {
        return first_consume_time;
    }

    public String getProduce_time() {
        return produce_time;
    }

    public String getPop_time() {
        return pop_time;
    }

    public String getArea_name() {
        return area_name;
    }
}
