package cn.net.valsavik.prot.handset.bean;

/**
 * 10070 登录结果
 */
public class Prot10070MHQResult {
}
