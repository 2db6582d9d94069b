package cn.net.valsavik.prot.handset.bean;

/**
 * 10065 地块列表结果
 */
public class Prot10065LandBeanResult {
}
