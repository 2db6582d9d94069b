/*
 * Element type of Prot20054ResBean's list; it declares no fields or methods.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class AvocadoDealerBean {
}
