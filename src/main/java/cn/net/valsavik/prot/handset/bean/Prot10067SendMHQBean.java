package cn.net.valsavik.prot.handset.bean;

/**
 * 10067 激活请求
 */
public class Prot10067SendMHQBean {
}
