/*
 * Holds the reply to a new extraction scan. It carries order and item data, counts, a merge type
 * (first order or merged order), and the status fields errcode, errmsg and result. The field names
 * match the keys of the sample JSON, so a name-based mapper fills them directly, and any key the
 * server leaves out keeps its Java default. The one exception is result: it starts at 0, so a
 * reply with no result key reads as OK. A mapper that builds the object through its no-argument
 * constructor keeps that start value. toString lists every field for logging.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

/**
 * 新抽取扫码
 * 
 *
 */
public class Jin20021ResBean {

    /**
     * {"num":1,"single_num":12,"itemName":"testname","itemCode":"1111","itemUnit":"测试单位","orderNo":"11111","oldOrderNo":"123456","type":0,"errcode":0,"errmsg":"ok","result":0,"relation_id":"65652422165","package_num":12,"p_spec":""}
     */
    
    //订单数量
    private int num;
    
    //商品名称
    private String itemName;
    
    //商品编码
    private String itemCode;
    
    /**
     * Free text, so a unit name like the sample's Chinese string fits as is.
     */
    private String itemUnit;
    
    /**
     * Whole count sent as a JSON number, 12 in the sample.
     */
    private int single_num;
    
    /**
     * Held as a String, not a number, so a long digit string like the sample's "65652422165" keeps
     * every digit and any leading zero.
     */
    private String relation_id;
    
    //托盘落库
    private String orderNo;
    
    /**
     * A String here, unlike the int p_spec of the box-check reply. The sample sends it as an empty
     * string, which a numeric field would not accept.
     */
    private String p_spec;
    
    /**
     * Whole count, 12 in the sample, next to single_num with the same value.
     */
    private int package_num;
    
    //标记拣选
    private String oldOrderNo;
    
    //0:首单   1：合单
    private int type;
    
    /**
     * Not in the sample reply, so it stays null when the server omits it.
     */
    private String tray_id;
    
    //0： ok
    private int result = 0;
    
    //错误代码
    private int errcode;
    
    //错误提示
    private String errmsg;

    public String getP_spec() {
        return p_spec;
    }

    public void setP_spec(String p_spec) {
        this.p_spec = p_spec;
    }

    public int getPackage_num() {
        return package_num;
    }

    public void setPackage_num(int package_num) {
        this.package_num = package_num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public int getSingle_num() {
        return single_num;
    }

    public void setSingle_num(int single_num) {
        this.single_num = single_num;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOldOrderNo() {
        return oldOrderNo;
    }

    public void setOldOrderNo(String oldOrderNo) {
        this.oldOrderNo = oldOrderNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTray_id() {
        return tray_id;
    }

    public void setTray_id(String tray_id) {
        this.tray_id = tray_id;
    }

    @Override
    public String toString() {
        return "Jin20021ResBean [num=" + num + ", itemName=" + itemName
                + ", itemCode=" + itemCode + ", itemUnit=" + itemUnit
                + ", single_num=" + single_num + ", relation_id=" + relation_id
                + ", orderNo=" + orderNo + ", p_spec=" + p_spec
                + ", package_num=" + package_num + ", oldOrderNo=" + oldOrderNo
                + ", type=" + type + ", tray_id=" + tray_id + ", errcode="
                + errcode + ", errmsg=" + errmsg + ", result=" + result + "]";
    }

    
}
