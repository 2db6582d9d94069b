package cn.net.valsavik.prot.handset.bean;

/**
 * 10064 证书列表结果
 */
public class Prot10064ZhengShuResult {
}
