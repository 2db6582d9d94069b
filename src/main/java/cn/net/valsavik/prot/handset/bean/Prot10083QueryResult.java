package cn.net.valsavik.prot.handset.bean;

/**
 * 10083 查询结果
 */
public class Prot10083QueryResult {
}
