package cn.net.valsavik.prot.bean.res;

/**
 * 10046 标签应答
 */
public class Prot10046ResultBean {
}
