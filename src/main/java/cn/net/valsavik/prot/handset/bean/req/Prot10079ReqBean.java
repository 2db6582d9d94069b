/*
 * Activation request body that is built empty and filled through setters for product, production
 * date and batch, producer, group number, factory code, a type and a list of single labels. It has
 * no getters.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 10079 激活请求体（JSON）
 */
public class Prot10079ReqBean {
    private String product_id;
    private String produce_date;
    private String produce_batch;
    private String producer;
    private String group_number;
    private String factory_code;
    /**
     * Stays 0 if setType is never called.
     */
    private int type;
    /**
     * The setter stores the caller's list itself without copying it, so later edits to that list
     * change this request.
     */
    private List<String> single;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduce_date(String produce_date) {
        this.produce_date = produce_date;
    }

    public void setProduce_batch(String produce_batch) {
        this.produce_batch = produce_batch;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }

    public void setFactory_code(String factory_code) {
        this.factory_code = factory_code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSingle(List<String> single) {
        this.single = single;
    }
}
