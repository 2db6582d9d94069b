package cn.net.valsavik.prot.bean.res;

/**
 * 10006 销售区域应答
 */
public class Prot10006ResBean {
}
