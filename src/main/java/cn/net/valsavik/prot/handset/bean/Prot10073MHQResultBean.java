package cn.net.valsavik.prot.handset.bean;

/**
 * 10073 首次设备结果
 */
public class Prot10073MHQResultBean {
}
