package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 大田品种种植结果
 */
public class Prot10048PlantBreedMangerBean {
}
