package cn.net.valsavik.prot.handset.bean;

/**
 * 种植业养殖计划项
 */
public class Port10047PlantBreedProList {
}
