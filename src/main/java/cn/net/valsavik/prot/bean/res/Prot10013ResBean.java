package cn.net.valsavik.prot.bean.res;

/**
 * 10013 查询次数应答
 */
public class Prot10013ResBean {
}
