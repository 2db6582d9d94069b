/*
 * Describes one home-screen operation entry as an operation id, an icon id and a display name. The
 * three-argument constructor fills all three values at once, and the setters can change them
 * afterward.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {

	/**操作id*/
	private int operationId;
	/**操作对应图标id*/
	private int iconId;
	/**操作名称*/
	private String opreationName;
	
	public HomeBean() {
		super();
	}

	/**
	 * Assigns the three values in parameter order, with no checks, so a null name is kept.
	 */
	public HomeBean(int operationId, int iconId, String opreationName) {
		super();
		this.operationId = operationId;
		this.iconId = iconId;
		this.opreationName = opreationName;
	}

	public int getOperationId()
	{
		return operationId;
	}

	public void setOperationId(int operationId)
	{
		this.operationId = operationId;
	}

	public int getIconId()
	{
		return iconId;
	}

	public void setIconId(int iconId)
	{
		this.iconId = iconId;
	}

	public String getOpreationName()
	{
		return opreationName;
	}

	public void setOpreationName(String opreationName)
	{
		this.opreationName = opreationName;
	}

	@Override
	public String toString() {
		return "HomeBean [operationId=" + operationId + ", iconId=" + iconId + ", opreationName=" + opreationName + "]";
	} 

}
