package cn.net.valsavik.prot.handset.bean;

/**
 * 10091 种子经销商
 */
public class SeedsDealerBean {
}
