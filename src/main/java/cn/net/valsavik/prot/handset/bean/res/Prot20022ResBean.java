package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20022 应答
 */
public class Prot20022ResBean {
}
