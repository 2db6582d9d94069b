/*
 * Collects int codes for four separate purposes: address selection modes 1 to 6, request codes
 * 1001 and 1002, result codes 10003 to 10008, and single-label status codes 1 to 5. Groups reuse
 * small numbers, so a value only has meaning next to the group it came from.
 */
package cn.net.dalnemex.cpzshandset.common.config;

public class InternalOptionConstant {

	//固定选择中转站名称
	public final static int ADDRESS_MODE_TRAIN_STATION_NAME = 1;
	//固定选择到站
	public final static int ADDRESS_MODE_TRAIN_END_STATION = 2;
	//固定选择中转站名称
	public final static int ADDRESS_MODE_TRUCK_STATION = 3;
	//固定选择到站省市县详细
	public final static int ADDRESS_MODE_TRUCK_DETAIL_STATION = 4;
	//固定选择收货单位详细
	public final static int ADDRESS_MODE_TRUCK_CONSIGNEE = 5;

	//经销商查询
	public final static int ADDRESS_MODE_CHOICE_DEALER = 6;


	//选择中转站请求码
	public final static int CHOICE_TRAIN_STATION_REQUEST_CODE_COMMON = 1001;

	//选择汽运货单请求码
	public final static int CHOICE_TRUCK_STATION_REQUEST_CODE_COMMON = 1002;

	//选择中转站名称结果码
	public final static int CHOICE_TRAIN_STATION_NAME_RESULT_CODE = 10003;
	//选择中转站到站结果码
	public final static int CHOICE_TRAIN_END_STATION_RESULT_CODE = 10004;

	//省市县名称
	public final static int CHOICE_TRUCK_START_STATION_RESULT_CODE = 10005;
	//省市县名称
	public final static int CHOICE_TRUCK_END_STATION_RESULT_CODE = 10006;
	//省市县详细
	public final static int CHOICE_TRUCK_END_STATION_DETAIL_RESULT_CODE = 10007;
	//收货单位
	public final static int CHOICE_TRUCK_CONSIGNEE_RESULT_CODE = 10008;

	//激活返回结果
	public final static int SINGLE_LABEL_STATUS_REPEAT_ACTIVATE = 0x01;//重复激活
	/**
	 * Written in hex, these equal 1 to 5, the same values as ADDRESS_MODE_TRAIN_STATION_NAME
	 * through ADDRESS_MODE_TRUCK_CONSIGNEE, so never compare a status against a mode.
	 */
	public final static int SINGLE_LABEL_STATUS_INVALID = 0x02;//无效状态
	public final static int SINGLE_LABEL_STATUS_NO_ACTIVATE = 0x03;//单标尚未激活
	public final static int SINGLE_LABEL_STATUS_NOT_PACKAGE_LABEL= 0x04;//非套标
	public final static int SINGLE_LABEL_STATUS_STACK_OUT_REPEAT= 0x05;//已扫描过
}
