package cn.net.valsavik.prot.handset.bean;

/**
 * 24 托盘与箱信息
 */
public class Prot24TrayBoxBean {
}
