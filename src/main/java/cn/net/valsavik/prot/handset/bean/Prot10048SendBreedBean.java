package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 种植品种请求
 */
public class Prot10048SendBreedBean {
}
