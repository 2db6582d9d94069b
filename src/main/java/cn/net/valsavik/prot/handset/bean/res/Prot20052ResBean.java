package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20052 应答
 */
public class Prot20052ResBean {
}
