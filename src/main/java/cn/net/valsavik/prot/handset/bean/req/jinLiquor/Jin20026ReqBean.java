/*
 * Holds an order number with its dealer and second-level dealer details, and a list of
 * JinOrderProductBean entries for that order.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes the list, so it succeeds only if the list and every
 * JinOrderProductBean in it are serializable.
 */
public class Jin20026ReqBean implements Serializable {
	private String dealer_id;
	private String second_dealer_id;
	private String second_dealer_name;
	private String order_number;
	private List<JinOrderProductBean> list;

	public String getDealer_id() {
		return dealer_id;
	}

	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}

    public String getSecond_dealer_id() {
        return second_dealer_id;
    }

    public void setSecond_dealer_id(String second_dealer_id) {
        this.second_dealer_id = second_dealer_id;
    }

    public String getSecond_dealer_name() {
        return second_dealer_name;
    }

    public void setSecond_dealer_name(String second_dealer_name) {
        this.second_dealer_name = second_dealer_name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public List<JinOrderProductBean> getList() {
        return list;
    }

    /**
     * The list is kept by reference, so entries added to it afterwards also become part of this
     * request.
     */
    public void setList(List<JinOrderProductBean> list) {
        this.list = list;
    }

    @Override
	public String toString() {
		return "Jin20026ReqBean [dealer_id=" + dealer_id + ", second_dealer_id=" + second_dealer_id + ", second_dealer_name=" + second_dealer_name + ", order_number=" + order_number + ", list=" + list + "]";
	}
}
