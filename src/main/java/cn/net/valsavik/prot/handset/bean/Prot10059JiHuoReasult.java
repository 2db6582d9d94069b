package cn.net.valsavik.prot.handset.bean;

/**
 * 10059 一体化激活结果
 */
public class Prot10059JiHuoReasult {
}
