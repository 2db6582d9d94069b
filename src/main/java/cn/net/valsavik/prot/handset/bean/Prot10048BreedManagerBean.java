package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 种植品种结果
 */
public class Prot10048BreedManagerBean {
}
