package cn.net.valsavik.prot.bean.res;

/**
 * 10003 图片应答
 */
public class Prot10003ResBean {
}
