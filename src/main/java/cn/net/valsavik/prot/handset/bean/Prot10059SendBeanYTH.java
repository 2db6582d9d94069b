package cn.net.valsavik.prot.handset.bean;

/**
 * 10059 一体化激活请求
 */
public class Prot10059SendBeanYTH {
}
