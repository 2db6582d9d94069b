package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

/**
 * 检查酒瓶箱请求体
 */
public class Jin20001ReqBean {
}
