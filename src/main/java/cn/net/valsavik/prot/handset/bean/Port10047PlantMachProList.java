package cn.net.valsavik.prot.handset.bean;

/**
 * 种植业农机计划项
 */
public class Port10047PlantMachProList {
}
