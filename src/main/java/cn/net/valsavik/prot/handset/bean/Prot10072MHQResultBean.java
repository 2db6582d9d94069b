package cn.net.valsavik.prot.handset.bean;

/**
 * 10072 校验id结果
 */
public class Prot10072MHQResultBean {
}
