package cn.net.valsavik.prot.handset.bean.res;

/**
 * 20070 登录应答
 */
public class Prot20070ResBean {
}
