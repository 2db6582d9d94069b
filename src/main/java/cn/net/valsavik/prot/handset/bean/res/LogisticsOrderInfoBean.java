/*
 * Holds an order summary: its order number and unit name, three time values kept as Strings, a
 * status code, and three long ids including neiqin_id and sales_id. All fields are plain read and
 * write properties with no logic. The string times are not parsed here, so their format is
 * whatever the producer supplied.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class LogisticsOrderInfoBean {
    /**
     * Times are Strings, so sorting by audit_time or submit_time is chronological only if every
     * value shares one fixed-width format.
     */
    private String audit_time;
    private String guozhang_time;
    private long id;
    private long neiqin_id;
    private String order_no;
    private long sales_id;
    /**
     * status is a bare int with no named constants here, and an unset status reads as 0.
     */
    private int status;
    private String submit_time;
    private String unit_name;

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getGuozhang_time() {
        return guozhang_time;
    }

    public void setGuozhang_time(String guozhang_time) {
        this.guozhang_time = guozhang_time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public long getSales_id() {
        return sales_id;
    }

    public void setSales_id(long sales_id) {
        this.sales_id = sales_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public long getNeiqin_id() {
        return neiqin_id;
    }

    public void setNeiqin_id(long neiqin_id) {
        this.neiqin_id = neiqin_id;
    }

    @Override
    public String toString() {
        return "LogisticsOrderInfoBean [audit_time=" + audit_time + ", guozhang_time=" + guozhang_time + ", id=" + id + ", neiqin_id=" + neiqin_id + ", order_no=" + order_no + ", sales_id=" + sales_id + ", status=" + status + ", submit_time=" + submit_time + ", unit_name=" + unit_name + "]";
    }


}
