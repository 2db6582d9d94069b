package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

/**
 * 检查礼盒请求体
 */
public class Jin20002ReqBean {
}
