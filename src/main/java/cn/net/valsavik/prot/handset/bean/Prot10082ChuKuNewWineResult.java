package cn.net.valsavik.prot.handset.bean;

/**
 * 10082 出库结果
 */
public class Prot10082ChuKuNewWineResult {
}
