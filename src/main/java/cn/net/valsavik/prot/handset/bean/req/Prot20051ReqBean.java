/*
 * Holds the thirteen values of one request: product, label, produce date and batch number, car,
 * engine and vin strings, a mobile number, an operation type with address, person and memo, and an
 * integer flag. A single constructor sets every field in a fixed order, setters replace fields one
 * by one, and toString prints them all. No value is checked, so null or empty strings go on
 * exactly as given.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 分销调入、售出接口请求参数
 * 
 */
public class Prot20051ReqBean {
	/**
	 * Dates, batch numbers and vehicle numbers are all kept as free text; no format or length is
	 * enforced.
	 */
	private String product_id; // 产品ID
	private String label_id; // 标签 ID
	private String produce_date; // 生产日期
	private String batch_number; // 生产批号
	private String car_number; // 车牌号
	private String engine_number; // 发动机号
	private String vin; // 车架号
	/**
	 * opt, opt_addr, opt_person and flag are plain ints that the constructor always supplies, so
	 * there is no unset state distinct from a real value such as 0.
	 */
	private int opt; // 操作类型
	private String mobile_number; // 电话
	private int opt_addr; // 操作地点
	private int opt_person; // 操作人
	private String opt_memo; // 备注
	private int flag;

	/**
	 * Arguments are positional and long runs share a type, such as the seven leading Strings, so a
	 * swapped pair compiles silently. There is no no-argument constructor.
	 */
	public Prot20051ReqBean(String product_id, String label_id,
			String produce_date, String batch_number, String car_number,
			String engine_number, String vin, int opt, String mobile_number,
			int opt_addr, int opt_person, String opt_memo, int flag) {
		super();
		this.product_id = product_id;
		this.label_id = label_id;
		this.produce_date = produce_date;
		this.batch_number = batch_number;
		this.car_number = car_number;
		this.engine_number = engine_number;
		this.vin = vin;
		this.opt = opt;
		this.mobile_number = mobile_number;
		this.opt_addr = opt_addr;
		this.opt_person = opt_person;
		this.opt_memo = opt_memo;
		this.flag = flag;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getLabel_id() {
		return label_id;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public String getProduce_date() {
		return produce_date;
	}

	public void setProduce_date(String produce_date) {
		this.produce_date = produce_date;
	}

	public String getBatch_number() {
		return batch_number;
	}

	public void setBatch_number(String batch_number) {
		this.batch_number = batch_number;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getEngine_number() {
		return engine_number;
	}

	public void setEngine_number(String engine_number) {
		this.engine_number = engine_number;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public int getOpt_addr() {
		return opt_addr;
	}

	public void setOpt_addr(int opt_addr) {
		this.opt_addr = opt_addr;
	}

	public int getOpt_person() {
		return opt_person;
	}

	public void setOpt_person(int opt_person) {
		this.opt_person = opt_person;
	}

	public String getOpt_memo() {
		return opt_memo;
	}

	public void setOpt_memo(String opt_memo) {
		this.opt_memo = opt_memo;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		// Prints all thirteen fields by name, the mobile number included.
		return "Prot20051ReqBean [product_id=" + product_id + ", label_id="
				+ label_id + ", produce_date=" + produce_date
				+ ", batch_number=" + batch_number + ", car_number="
				+ car_number + ", engine_number=" + engine_number + ", vin="
				+ vin + ", opt=" + opt + ", mobile_number=" + mobile_number
				+ ", opt_addr=" + opt_addr + ", opt_person=" + opt_person
				+ ", opt_memo=" + opt_memo + ", flag=" + flag + "]";
	}

}
