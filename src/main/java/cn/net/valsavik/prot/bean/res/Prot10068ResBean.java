package cn.net.valsavik.prot.bean.res;

/**
 * 10068 灭火器查询应答
 */
public class Prot10068ResBean {
}
