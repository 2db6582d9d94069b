package cn.net.valsavik.prot.handset.bean;

/**
 * 10081 图片校验结果
 */
public class Prot10081MHQResultBean {
}
