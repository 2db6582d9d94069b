package cn.net.valsavik.prot.handset.bean;

/**
 * 10090 大棚农机作业项
 */
public class Prot10090PlantMachProList {
}
