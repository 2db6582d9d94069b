package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 大田品种种植请求
 */
public class Prot10048SendPlantBreedBean {
}
