package cn.net.valsavik.prot.bean;

/**
 * 36 车辆信息应答（JSON），调用方只取整个对象
 */
public class Prot36CarInfoBean {
}
