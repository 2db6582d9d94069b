package cn.net.valsavik.prot.handset.bean;

/**
 * 10062 打包请求
 */
public class Prot10062SendBean {
}
