package cn.net.valsavik.prot.handset.bean;

/**
 * 10081 图片校验请求
 */
public class Prot10081MHQSendBean {
}
