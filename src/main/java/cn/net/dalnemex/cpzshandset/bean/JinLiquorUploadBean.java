/*
 * Describes one upload of shipping results: operation type, pallet and label counts, upload date,
 * outbound order number and dealer name. Each accessor stores or returns its field directly.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 描述：出货模块上传实体类
 */
public class JinLiquorUploadBean
{
	/** ID */
	private int id;
	/** 操作类型，取出 */
	private int option_type;
	/** 托码数量 */
	private int tray_count;
	/** 标签条码数量 */
	private int label_count;
	/** 上传日期 */
	private String upload_date;
	/** 出货单，条码 */
	private String outWarehouseNo;
	/**经销商名称*/
	private String dealer_name;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getOption_type()
	{
		return option_type;
	}

	/**
	 * Any int is stored. No constant in this class names the allowed operation types.
	 */
	public void setOption_type(int option_type)
	{
		this.option_type = option_type;
	}

	public int getTray_count()
	{
		return tray_count;
	}

	public void setTray_count(int tray_count)
	{
		this.tray_count = tray_count;
	}

	public int getLabel_count()
	{
		return label_count;
	}

	public void setLabel_count(int label_count)
	{
		this.label_count = label_count;
	}

	public String getUpload_date()
	{
		return upload_date;
	}

	/**
	 * The date is plain text and is never parsed, so its format is up to the caller.
	 */
	public void setUpload_date(String upload_date)
	{
		this.upload_date = upload_date;
	}

	public String getOutWarehouseNo()
	{
		return outWarehouseNo;
	}

	public void setOutWarehouseNo(String outWarehouseNo)
	{
		this.outWarehouseNo = outWarehouseNo;
	}

	public String getDealer_name()
	{
		return dealer_name;
	}

	public void setDealer_name(String dealer_name)
	{
		this.dealer_name = dealer_name;
	}

	/**
	 * Lists every field except dealer_name, which is left out of log output.
	 */
	@Override
	public String toString()
	{
		return "JinLiquorUploadBean [id=" + id + ", option_type=" + option_type + ", tray_count=" + tray_count + ", label_count=" + label_count + ", upload_date="
				+ upload_date + ", outWarehouseNo=" + outWarehouseNo + "]";
	}
}
