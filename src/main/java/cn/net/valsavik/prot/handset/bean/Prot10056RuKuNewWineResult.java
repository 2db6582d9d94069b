package cn.net.valsavik.prot.handset.bean;

/**
 * 10056 新酒入库结果
 */
public class Prot10056RuKuNewWineResult {
}
