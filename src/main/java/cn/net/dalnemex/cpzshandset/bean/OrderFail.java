package cn.net.dalnemex.cpzshandset.bean;

/**
 * 提交失败的发票：id 为发票id，type 为 1 火车、2 汽车，errcode 与 result 为服务器的返回
 */
public class OrderFail {
	private int id;
	private int type;
	private int errcode;
	private int result;

	public OrderFail(int id, int type, int errcode, int result) {
		this.id = id;
		this.type = type;
		this.errcode = errcode;
		this.result = result;
	}
}
