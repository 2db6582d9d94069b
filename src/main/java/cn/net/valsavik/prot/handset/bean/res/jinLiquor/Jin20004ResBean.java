/*
 * Empty response class: no fields, accessors or constructors are declared.
 */
package cn.net.valsavik.prot.handset.bean.res.jinLiquor;

public class Jin20004ResBean {
}
