package cn.net.valsavik.prot.handset.bean;

/**
 * 10054 经销商
 */
public class Prot10054DealerResultBean {
}
