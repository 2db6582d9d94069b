/*
 * Holds an active id, an actual number, a product id, and start and end strings, all set through
 * setters. Nothing here checks that start comes before end or parses either one as a date.
 */
package cn.net.valsavik.prot.handset.bean.req;

public class SheepWarehouseBean {
    private int active_id;
    private int actual_num;
    private String product_id;
    private String start;
    private String end;

    public void setActive_id(int active_id) {
        this.active_id = active_id;
    }

    public void setActual_num(int actual_num) {
        this.actual_num = actual_num;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
