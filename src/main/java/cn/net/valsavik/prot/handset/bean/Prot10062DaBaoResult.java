package cn.net.valsavik.prot.handset.bean;

/**
 * 10062 打包结果
 */
public class Prot10062DaBaoResult {
}
