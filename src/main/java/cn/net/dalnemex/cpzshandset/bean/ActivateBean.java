/*
 * Holds one activation record for a scanned box: barcode, dates, batch, dealer, pallet code and
 * pallet id, label code, pack count and farmer details, plus upload status and error code. Every
 * method except toString is a getter or setter that stores or returns its field unchanged, with no
 * validation and no derived values. toString prints all seventeen fields on one line for logging.
 * Because the class is Serializable, a whole record can be passed through Java serialization.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

public class ActivateBean implements Serializable
{

	/**
	 * Numeric record key. It stays 0 until setId is called, because nothing in this class assigns
	 * it.
	 */
	private int id;
	/** 箱条码 */
	private String product_id;
	/** 生产日期，即产品关联日期 */
	private String product_date;
	/** 产品批次号，即二维码批次 */
	private String product_batch_number;
	/** 经销商编号 */
	private String producer;
	/** 托号的id */
	private long group_number_id;
	/** 激活 */
	private int option_mode = 0;
	/** 表示上传给服务器得状态，0:表示待扫描,待上传,1:表示扫描完毕,待上传,2:表示已经已经上传,3:表示已提交 */
	private int status = 0;
	/** 错误代码 */
	private int error_code;
	/** 创建时间 */
	private String createDate;
	/** 托码 */
	private String group_number;
	/** 工厂代码,即备注 */
	private String factory_code = "358000000_6";
	/**
	 * No comment documents this value. It starts at 0, like option_mode and status, and setType
	 * stores any int without a range check.
	 */
	private int type = 0;
	/** 标签码 */
	private String package_label_id;
	/** 包装数量 */
	private int packCount;
	/**农户姓名*/
	private String farmerName;
	/**农户证件号码*/
	private String farmerID;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getProduct_id()
	{
		return product_id;
	}

	public void setProduct_id(String product_id)
	{
		this.product_id = product_id;
	}

	public String getProduct_date()
	{
		return product_date;
	}

	public void setProduct_date(String product_date)
	{
		this.product_date = product_date;
	}

	public String getProduct_batch_number()
	{
		return product_batch_number;
	}

	public void setProduct_batch_number(String product_batch_number)
	{
		this.product_batch_number = product_batch_number;
	}

	public String getProducer()
	{
		return producer;
	}

	public void setProducer(String producer)
	{
		this.producer = producer;
	}

	public int getOption_mode()
	{
		return option_mode;
	}

	public void setOption_mode(int option_mode)
	{
		this.option_mode = option_mode;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * Accepts any int. The 0 to 3 codes listed on the field are not enforced here, so callers must
	 * keep to them.
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getError_code()
	{
		return error_code;
	}

	public void setError_code(int error_code)
	{
		this.error_code = error_code;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public String getGroup_number()
	{
		return group_number;
	}

	public void setGroup_number(String group_number)
	{
		this.group_number = group_number;
	}

	public String getFactory_code()
	{
		return factory_code;
	}

	/**
	 * Replaces the preset factory code. Passing null clears it, and toString then prints the text
	 * null.
	 */
	public void setFactory_code(String factory_code)
	{
		this.factory_code = factory_code;
	}

	public long getGroup_number_id()
	{
		return group_number_id;
	}

	/**
	 * The pallet id is a long while the record id is an int. Keep that width when copying ids into
	 * this bean, or large pallet ids are cut short.
	 */
	public void setGroup_number_id(long group_number_id)
	{
		this.group_number_id = group_number_id;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getPackage_label_id()
	{
		return package_label_id;
	}

	public void setPackage_label_id(String package_label_id)
	{
		this.package_label_id = package_label_id;
	}

	public int getPackCount()
	{
		return packCount;
	}

	/**
	 * Stores the count exactly as given. Zero and negative values are not rejected.
	 */
	public void setPackCount(int packCount)
	{
		this.packCount = packCount;
	}
	
	

	public String getFarmerName()
	{
		return farmerName;
	}

	public void setFarmerName(String farmerName)
	{
		this.farmerName = farmerName;
	}

	public String getFarmerID()
	{
		return farmerID;
	}

	public void setFarmerID(String farmerID)
	{
		this.farmerID = farmerID;
	}

	/**
	 * Joins every field in declaration order. Null strings appear as the text null, so the output
	 * suits logs and cannot reliably be parsed back into a bean.
	 */
	@Override
	public String toString()
	{
		return "ActivateBean [id=" + id + ", product_id=" + product_id + ", product_date=" + product_date + ", product_batch_number=" + product_batch_number
				+ ", producer=" + producer + ", group_number_id=" + group_number_id + ", option_mode=" + option_mode + ", status=" + status + ", error_code="
				+ error_code + ", createDate=" + createDate + ", group_number=" + group_number + ", factory_code=" + factory_code + ", type=" + type
				+ ", package_label_id=" + package_label_id + ", packCount=" + packCount + ", farmerName=" + farmerName + ", farmerID=" + farmerID+ "]";
	}

}
