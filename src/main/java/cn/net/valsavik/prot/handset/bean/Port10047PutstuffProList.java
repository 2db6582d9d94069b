package cn.net.valsavik.prot.handset.bean;

/**
 * 投入品计划项
 */
public class Port10047PutstuffProList {
}
