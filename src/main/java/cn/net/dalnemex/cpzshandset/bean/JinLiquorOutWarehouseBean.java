/*
 * Holds one outbound shipping order: order number, seller and receiver names, planned and actual
 * pallet and label counts, product name and warehouse name. Every accessor is a plain field read
 * or write. Nothing in this class compares the actual counts with the planned ones or computes
 * what remains to ship.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * 描述：出货单模块实体类
 */
public class JinLiquorOutWarehouseBean implements Serializable
{
	
	/**
	 * Record key. It is a long, unlike the int id in the upload bean.
	 */
	private long id;
	/**出货单号*/
	private String outWarehouseNo;
	/**销售商*/
	private String dealerName;
	/**接收方*/
	private String receiveDealerName;
	/**计划托数*/
	private int planTrayCount;
	/**计划标签条码数量*/
	private int planLabelCount;
	/**实际托数*/
	private int realTrayCount;
	/**实际标签条码*/
	private int realLabelCount;
	/**品名*/
	private String productName;
	/**仓库名称*/
	private String warehouseName;
	
	public long getId()
	{
		return id;
	}
	public void setId(long id)
	{
		this.id = id;
	}
	public String getOutWarehouseNo()
	{
		return outWarehouseNo;
	}
	public void setOutWarehouseNo(String outWarehouseNo)
	{
		this.outWarehouseNo = outWarehouseNo;
	}
	public String getDealerName()
	{
		return dealerName;
	}
	public void setDealerName(String dealerName)
	{
		this.dealerName = dealerName;
	}
	public String getReceiveDealerName()
	{
		return receiveDealerName;
	}
	public void setReceiveDealerName(String receiveDealerName)
	{
		this.receiveDealerName = receiveDealerName;
	}
	public int getPlanTrayCount()
	{
		return planTrayCount;
	}
	/**
	 * Stores the planned pallet count as given. Zero or negative values are not rejected.
	 */
	public void setPlanTrayCount(int planTrayCount)
	{
		this.planTrayCount = planTrayCount;
	}
	public int getPlanLabelCount()
	{
		return planLabelCount;
	}
	public void setPlanLabelCount(int planLabelCount)
	{
		this.planLabelCount = planLabelCount;
	}
	public int getRealTrayCount()
	{
		return realTrayCount;
	}
	/**
	 * Any int is stored. An actual count above the plan, such as 12 actual pallets against 10
	 * planned, is not flagged here.
	 */
	public void setRealTrayCount(int realTrayCount)
	{
		this.realTrayCount = realTrayCount;
	}
	public int getRealLabelCount()
	{
		return realLabelCount;
	}
	public void setRealLabelCount(int realLabelCount)
	{
		this.realLabelCount = realLabelCount;
	}
	public String getProductName()
	{
		return productName;
	}
	public void setProductName(String productName)
	{
		this.productName = productName;
	}
	public String getWarehouseName()
	{
		return warehouseName;
	}
	public void setWarehouseName(String warehouseName)
	{
		this.warehouseName = warehouseName;
	}
	/**
	 * Prints the id, the order number, both dealer names and the four counts. productName and
	 * warehouseName are left out, so log lines do not show them.
	 */
	@Override
	public String toString()
	{
		return "JinLiquorOutWarehouseBean [id=" + id + ", outWarehouseNo=" + outWarehouseNo + ", dealerName=" + dealerName + ", receiveDealerName=" + receiveDealerName
				+ ", planTrayCount=" + planTrayCount + ", planLabelCount=" + planLabelCount + ", realTrayCount=" + realTrayCount + ", realLabelCount=" + realLabelCount
				+ "]";
	}
}
