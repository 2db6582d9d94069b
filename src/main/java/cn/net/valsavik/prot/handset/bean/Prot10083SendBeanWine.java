package cn.net.valsavik.prot.handset.bean;

/**
 * 10083 查询请求
 */
public class Prot10083SendBeanWine {
}
