package cn.net.valsavik.prot.bean.res;

/**
 * 10021 产品信息应答
 */
public class Prot10021ResBean {
}
