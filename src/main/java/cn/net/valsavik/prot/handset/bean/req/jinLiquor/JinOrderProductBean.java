/*
 * Pairs an item code with an order amount held as a string rather than a number; setters are its
 * only methods.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import java.io.Serializable;

public class JinOrderProductBean implements Serializable {
    private String itemCode;
    private String order_amount;

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }
}
