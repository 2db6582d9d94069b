package cn.net.valsavik.prot.bean.res;

/**
 * 10077 窜货信息提交应答
 */
public class Prot10077ResBean {
}
