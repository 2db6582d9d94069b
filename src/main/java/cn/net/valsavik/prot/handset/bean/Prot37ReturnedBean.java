package cn.net.valsavik.prot.handset.bean;

/**
 * 37 退货结果
 */
public class Prot37ReturnedBean {
}
