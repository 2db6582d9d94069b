package cn.net.valsavik.prot.bean.res;

/**
 * 10020 产品介绍应答
 */
public class Prot10020ResBean {
}
