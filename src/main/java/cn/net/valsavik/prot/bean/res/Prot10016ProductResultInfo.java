package cn.net.valsavik.prot.bean.res;

/**
 * 10016 产品列表中的一个产品
 */
public class Prot10016ProductResultInfo {
}
