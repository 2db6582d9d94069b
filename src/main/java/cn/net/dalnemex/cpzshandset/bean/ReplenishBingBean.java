/*
 * Carries one purchase plan for replenishment: its id, its plan number as text, the planned
 * quantity and how many more may still be added. It is Serializable, so every field goes into its
 * serialized form, and no field is checked when set.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

public class ReplenishBingBean implements Serializable {

    private int id; // 采购计划id
    private String packageLabel;// 采购计划编号
    private int originalCount; // 计划采购数量
    /**
     * Stored as given; nothing here keeps it between zero and originalCount.
     */
    private int canReplenishCount; // 还可以补充的数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public int getOriginalCount() {
        return originalCount;
    }

    public void setOriginalCount(int originalCount) {
        this.originalCount = originalCount;
    }

    public int getCanReplenishCount() {
        return canReplenishCount;
    }

    public void setCanReplenishCount(int canReplenishCount) {
        this.canReplenishCount = canReplenishCount;
    }

	@Override
	public String toString() {
		return "ReplenishBingBean [id=" + id + ", packageLabel="
				+ packageLabel + ", originalCount=" + originalCount
				+ ", canReplenishCount=" + canReplenishCount + "]";
	}
    
    
}
