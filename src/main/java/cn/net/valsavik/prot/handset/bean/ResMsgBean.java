package cn.net.valsavik.prot.handset.bean;

/**
 * 激活、出库等请求的应答
 */
public class ResMsgBean {
}
