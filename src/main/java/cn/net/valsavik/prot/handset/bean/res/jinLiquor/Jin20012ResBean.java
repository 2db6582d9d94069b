/*
 * Holds the server's reply to a check of whether a box has been opened. It carries the counts from
 * the original scan, the tray and original box label, a re-pack flag, and the status fields
 * errcode, errmsg and result. The field names use underscores so they match the JSON keys in the
 * sample below. A name-based JSON mapper, like the Gson used by the request classes, can then fill
 * them, and renaming a field would break that match. The class is Serializable so it can be passed
 * on as a whole.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

import java.io.Serializable;

/**
 * 查箱是否被拆
 * 
 *
 */
public class Jin20012ResBean implements Serializable {

	/**
     * {"lack_count:"1","original_count":12,"original_box_label":"L3345","tray_id":"232","p_spec":"0"}
     */
    
    //原始扫描数量
    private long original_count;
    
    //空瓶数量
    private long lack_count;
    
    //码堆编号
    private String tray_id;
    
    //原托盘标签
    private String original_box_label;
    
    //上次码堆拣选 0 正常 1 重新装箱
    private int p_spec;
    
    //错误码 0  OK
    private int errcode;
    
    //错误提示
    private String errmsg;
    
    //0： ok    非零，表示错误代码
    private int result;
    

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

    public long getLack_count() {
        return lack_count;
    }

    public void setLack_count(long lack_count) {
        this.lack_count = lack_count;
    }

    public long getOriginal_count() {
        return original_count;
    }

    public void setOriginal_count(long original_count) {
        this.original_count = original_count;
    }

    public String getTray_id() {
        return tray_id;
    }

    public void setTray_id(String tray_id) {
        this.tray_id = tray_id;
    }

    public String getOriginal_box_label() {
        return original_box_label;
    }

    public void setOriginal_box_label(String original_box_label) {
        this.original_box_label = original_box_label;
    }

    public int getP_spec() {
        return p_spec;
    }

    public void setP_spec(int p_spec) {
        this.p_spec = p_spec;
    }

    @Override
    public String toString() {
        // Lists every field for debug output. A field added later must be added here by hand to
        // show up in logs.
        return "Jin20012ResBean [lack_count=" + lack_count
                + ", original_count=" + original_count + ", tray_id=" + tray_id
                + ", original_box_label=" + original_box_label + ", p_spec="
                + p_spec + ", errcode=" + errcode + ", errmsg=" + errmsg
                + ", result=" + result + "]";
    }

  
}
