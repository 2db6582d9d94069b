package cn.net.valsavik.prot.handset.bean;

/**
 * 10072 校验id请求
 */
public class Prot10072MHQSendBean {
}
