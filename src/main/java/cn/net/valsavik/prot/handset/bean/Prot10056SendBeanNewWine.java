package cn.net.valsavik.prot.handset.bean;

/**
 * 10056 新酒入库请求
 */
public class Prot10056SendBeanNewWine {
}
