package cn.net.valsavik.prot.handset.bean;

/**
 * 10055 修改密码请求
 */
public class Prot10055SendBeanPassWord {
}
