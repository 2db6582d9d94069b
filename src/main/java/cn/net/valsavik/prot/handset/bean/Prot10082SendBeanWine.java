package cn.net.valsavik.prot.handset.bean;

/**
 * 10082 出库请求
 */
public class Prot10082SendBeanWine {
}
