package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20026 应答
 */
public class Prot20026ResBean {
}
