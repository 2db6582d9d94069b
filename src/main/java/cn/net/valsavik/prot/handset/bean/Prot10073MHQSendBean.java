package cn.net.valsavik.prot.handset.bean;

/**
 * 10073 首次设备请求
 */
public class Prot10073MHQSendBean {
}
