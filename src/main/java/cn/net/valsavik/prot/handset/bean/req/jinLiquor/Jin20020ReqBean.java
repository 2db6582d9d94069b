package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

/**
 * 设置发货完成请求体
 */
public class Jin20020ReqBean {
}
