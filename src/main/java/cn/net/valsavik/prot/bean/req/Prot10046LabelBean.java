package cn.net.valsavik.prot.bean.req;

/**
 * 10046 标签请求
 */
public class Prot10046LabelBean {
}
