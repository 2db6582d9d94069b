package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 机械管理结果
 */
public class Prot10048MachManagerBean {
}
