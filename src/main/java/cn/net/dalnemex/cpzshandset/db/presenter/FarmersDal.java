/*
 * Declares storage for FarmerBean records, with the same type used both for bulk insert and for
 * reading rows from a cursor.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.valsavik.prot.handset.bean.res.FarmerBean;

import java.util.List;

public interface FarmersDal {

	public FarmerBean getFarmers(Cursor cur);

	public List<FarmerBean> queryAllFarmersInfo();

	void deleteAllFarmers();

	/**
	 * 批量插入农户信息
	 * @param fBeanList
	 */
	void insertFarmersList(List<FarmerBean> fBeanList);

}
