package cn.net.valsavik.prot.bean;

/**
 * 104 活动信息应答（JSON），调用方只取整个对象
 */
public class Prot104ActBean {
}
