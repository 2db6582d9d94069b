/*
 * Activation request body like the Prot20002 one, but with a team number in place of the producer.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20033 激活请求体（JSON）
 */
public class Prot20033ReqBean {
    private String product_id;
    private String produce_date;
    private String produce_batch;
    private String team;  // 班组号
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

    public void setProduce_batch(String produce_batch) {
        this.produce_batch = produce_batch;
    }

    public void setTeam(String team) {
        this.team = team;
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
