package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

/**
 * 班组请求体
 */
public class Jin20006ReqBean {
}
