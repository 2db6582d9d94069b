package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 大田机械管理请求
 */
public class Prot10048SendPlantMachBean {
}
