/*
 * Carries request 20044 as setter-filled fields: product, producer, production date and batch,
 * breed, a type code, a list of single label strings and a batch object. There are no getters, so
 * only direct field access reads these values.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20044 农户激活请求体（JSON）
 */
public class Prot20044ReqBean {
    private String product_id;
    private String producer;
    private String produce_date;
    private String produce_batch;
    private String breed_id;
    private int type;
    /**
     * single and batcher are independent fields; nothing here makes them exclusive or ties either
     * one to type.
     */
    private List<String> single;
    private Prot20002ReqBatchBean batcher;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setProduce_date(String produce_date) {
        this.produce_date = produce_date;
    }

    public void setProduce_batch(String produce_batch) {
        this.produce_batch = produce_batch;
    }

    public void setBreed_id(String breed_id) {
        this.breed_id = breed_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSingle(List<String> single) {
        this.single = single;
    }

    public void setBatcher(Prot20002ReqBatchBean batcher) {
        this.batcher = batcher;
    }
}
