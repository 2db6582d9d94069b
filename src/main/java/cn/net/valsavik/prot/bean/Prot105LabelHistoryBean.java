package cn.net.valsavik.prot.bean;

/**
 * 105 标签历史应答（JSON），调用方只取整个对象
 */
public class Prot105LabelHistoryBean {
}
