package cn.net.valsavik.prot.handset.bean;

/**
 * 10071 更新结果
 */
public class Prot10071MHQResultBean {
}
