package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 机械管理请求
 */
public class Prot10048SendMachBean {
}
