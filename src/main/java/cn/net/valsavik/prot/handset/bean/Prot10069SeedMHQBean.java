package cn.net.valsavik.prot.handset.bean;

/**
 * 10069 产品请求
 */
public class Prot10069SeedMHQBean {
}
