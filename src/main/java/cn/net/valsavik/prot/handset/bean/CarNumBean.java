package cn.net.valsavik.prot.handset.bean;

/**
 * 10087 车牌号
 */
public class CarNumBean {
}
