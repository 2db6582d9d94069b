package cn.net.valsavik.prot.handset.bean;

/**
 * 10057 新酒出库请求
 */
public class Prot10057SendBeanNewWine {
}
