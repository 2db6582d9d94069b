package cn.net.valsavik.prot.handset.bean;

/**
 * 10074 酒打包结果
 */
public class Prot10074WineResultBean {
}
