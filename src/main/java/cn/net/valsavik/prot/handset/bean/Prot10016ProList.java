package cn.net.valsavik.prot.handset.bean;

/**
 * 10016 产品列表项
 */
public class Prot10016ProList {
}
