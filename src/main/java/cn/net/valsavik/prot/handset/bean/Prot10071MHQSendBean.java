package cn.net.valsavik.prot.handset.bean;

/**
 * 10071 更新请求
 */
public class Prot10071MHQSendBean {
}
