package cn.net.valsavik.prot.handset.bean;

/**
 * 10057 新酒出库结果
 */
public class Prot10057ChuKuNewWineResult {
}
