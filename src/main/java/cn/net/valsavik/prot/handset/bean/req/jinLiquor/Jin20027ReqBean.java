package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

/**
 * 经销商发货记录请求体
 */
public class Jin20027ReqBean {
}
