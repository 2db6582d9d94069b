package cn.net.valsavik.prot.handset.bean;

/**
 * 10063 种子激活请求
 */
public class Prot10063SeedSendBean {
}
