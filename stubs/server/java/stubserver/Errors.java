// Stand-in for the traceability server: the error codes it answers with (those the app's ThreadErrorConstant and the Prot classes know).
package stubserver;

final class Errors {
	private Errors() {
	}

	static final int DB = 0x02;
	static final int DEVICE_UNKNOWN = 10002;
	static final int DOUBLE_ACTIVE = 10004;
	static final int PACK_OTHER_PRODUCT = 10006;
	static final int PACK_NOT_ACTIVE = 10008;
	static final int LABEL_INVALID = 10009;
	static final int NOT_PACKAGE = 10010;
	static final int LABEL_UNKNOWN = 10011;
	static final int NO_LABELS = 10016;
	static final int NO_ORDER = 10022;
	static final int ALREADY_OUT = 10023;
	static final int IMEI_UNKNOWN = 10028;
	static final int ALREADY_SOLD = 10031;
	static final int BACK_NOT_OUT = 10033;
	static final int NO_CAR = 10034;
	static final int NO_PART = 10040;
	static final int NOT_CHINA_TRACE = 65471;
	static final int JSON = 65472;
	static final int WRONG_MODE = 65500;
	/** SocketCreate.HANDSET_DEVICE_ID_INVALID */
	static final int HANDSET_INVALID = 65520;
	// binary tasks (constants of Prot101Login, Prot102Register, Prot18Bind, Prot32CarFanku, Prot36CarGetInfo)
	static final int NO_USER = 0xFFC6;
	static final int USER_EXISTS = 0x0426;
	static final int BIND_START = 65511;
	static final int BIND_END = 65510;
	static final int NOT_IN = 0xFFCC;
	static final int NOT_OUT = 0xFFCA;
	static final int ALREADY_BACK = 0xFFCB;
	static final int SOLD = 0xFFBA;
	static final int NO_CAR_NO = 0xFFB6;

	static String text(int code) {
		switch (code) {
			case 0: return "";
			case DB: return "数据库插入失败";
			case DEVICE_UNKNOWN: return "设备ID不存在";
			case DOUBLE_ACTIVE: return "存在重复激活的标签";
			case PACK_OTHER_PRODUCT: return "当前打包的标签不是同一个产品的";
			case PACK_NOT_ACTIVE: return "当前打包标签中，存在未激活标签";
			case LABEL_INVALID: return "标签不合法";
			case NOT_PACKAGE: return "该标签不是包标签";
			case LABEL_UNKNOWN: return "标签不存在";
			case NO_LABELS: return "上传的标签为空";
			case NO_ORDER: return "该订单不存在";
			case ALREADY_OUT: return "有部分标签已经出库";
			case IMEI_UNKNOWN: return "该IMEI还未注册到对应的专柜";
			case ALREADY_SOLD: return "有部分标签已经销售";
			case BACK_NOT_OUT: return "退货时标签不是全部销售或者出库状态";
			case NO_CAR: return "汽配找不到车牌号";
			case NO_PART: return "配件号不存在";
			case NOT_CHINA_TRACE: return "该标签不是中国追溯的合法标签";
			case JSON: return "json解析错误";
			case WRONG_MODE: return "客户端上行的协议与工作模式不匹配";
			case HANDSET_INVALID: return "手持设备编号无效";
			default: return "请求时遇到错误信息";
		}
	}
}
