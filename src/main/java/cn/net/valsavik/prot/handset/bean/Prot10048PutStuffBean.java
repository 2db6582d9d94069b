package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 投料结果
 */
public class Prot10048PutStuffBean {
}
