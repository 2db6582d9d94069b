package cn.net.valsavik.prot.handset.bean;

/**
 * 农机计划项
 */
public class Port10047MachProList {
}
