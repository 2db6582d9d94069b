package cn.net.valsavik.prot.handset.bean;

/**
 * 10069 产品结果
 */
public class Prot10069MHQReasult {
}
