package cn.net.valsavik.prot.handset.bean;

/**
 * 10055 修改密码结果
 */
public class Prot10055PassWordReault {
}
