package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20047 请求体（JSON）
 */
public class Prot20047ReqBean {
}
