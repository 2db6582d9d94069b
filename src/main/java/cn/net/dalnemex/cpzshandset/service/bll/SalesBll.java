/*
 * Wraps a sales data-access object chosen by a configuration factory and forwards each sales
 * record query, insert, update and delete to it. The factory runs once per instance in the
 * constructor. Every method first checks that the resulting object is not null, and answers with
 * null, -1 or nothing when it is.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.SalesDal;

import java.util.List;

public class SalesBll {
	private SalesDal dal;

	public SalesBll(Context context) {
		// The factory gets a fresh CacheGet and the context, and its result decides which
		// implementation every method below calls.
		this.dal = new ConfigCreateService().createSalesDal(new CacheGet(), context);
	}

	public SaleBean querySalesById(int salesInfoId) {
		if (dal == null) {
			return null;
		}
		return dal.querySalesById(salesInfoId);
	}

	/**
	 * Returns -1 when there is no data-access object; otherwise the value comes straight from the
	 * DAL insert.
	 */
	public int insertSalesInfo(SaleBean sale) {
		if (dal == null) {
			return -1;
		}
		return dal.insertSalesInfo(sale);
	}

	public void updateSalesInfo(SaleBean sale) {
		if (dal == null) {
			return;
		}
		dal.updateSalesInfo(sale);
	}

	public void updateSalesSubmitStatus(int printStatus, int status, int salesInfoId) {
		if (dal == null) {
			return;
		}
		dal.updateSalesSubmitStatus(printStatus, status, salesInfoId);
	}

	/**
	 * Works like updateSalesSubmitStatus(0, 0, salesInfoId), so both print status and submit
	 * status are reset to 0 for that record.
	 */
	public void updateSalesNotSubmitStatusById(int salesInfoId) {
		if (dal == null) {
			return;
		}
		dal.updateSalesSubmitStatus(0, 0, salesInfoId);
	}

	public void deleteSalesById(SaleBean sale) {
		if (dal == null) {
			return;
		}
		dal.deleteSalesById(sale);
	}

	public List<SaleBean> queryAllSalesList() {
		if (dal == null) {
			return null;
		}
		return dal.queryAllSalesList();
	}

	/**
	 * Here null means there is no DAL, not an empty table; the row ordering is left to the DAL.
	 */
	public List<SaleBean> queryAllSalesListASC() {
		if (dal == null) {
			return null;
		}
		return dal.queryAllSalesListASC();
	}
}
