package cn.net.valsavik.prot.handset.bean;

/**
 * 养殖计划项
 */
public class Port10047BreedPorList {
}
