/*
 * Activation request body that is built empty through setters: product details, a mode type, a
 * case code, and either a list of single labels or one batch range.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20002 激活请求体（JSON），20040、20065、20075 同用
 */
public class Prot20002ReqBean {
    private String product_id;
    private String produce_date;
    private String producer;
    private String produce_batch;
    /**
     * Nothing here ties this value to which of single and batcher is filled. Whichever of the two
     * is never set stays null.
     */
    private int type;  // 0：单张条码激活 1：批量激活
    private String package_id;
    private List<String> single;
    /**
     * Refers to a Prot20002ReqBatchBean, whose start and end strings give the range.
     */
    private Prot20002ReqBatchBean batcher;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduce_date(String produce_date) {
        this.produce_date = produce_date;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setProduce_batch(String produce_batch) {
        this.produce_batch = produce_batch;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setSingle(List<String> single) {
        this.single = single;
    }

    public void setBatcher(Prot20002ReqBatchBean batcher) {
        this.batcher = batcher;
    }
}
