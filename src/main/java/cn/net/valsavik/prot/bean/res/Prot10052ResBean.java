package cn.net.valsavik.prot.bean.res;

/**
 * 10052 运输信息应答
 */
public class Prot10052ResBean {
}
