/*
 * Empty response class; it declares no fields or methods at all.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

public class Jin20011ResBean {
}
