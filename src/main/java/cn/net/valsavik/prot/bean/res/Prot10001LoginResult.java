package cn.net.valsavik.prot.bean.res;

/**
 * 10001 登录应答
 */
public class Prot10001LoginResult {
}
