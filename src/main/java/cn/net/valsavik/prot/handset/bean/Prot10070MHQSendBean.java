package cn.net.valsavik.prot.handset.bean;

/**
 * 10070 登录请求
 */
public class Prot10070MHQSendBean {
}
