/*
 * Records scanned labels in the invoice table under three integer keys (transmode, transid,
 * elemtype) plus labelid and package_id, and answers list, count and existence queries over them.
 * Every method fetches a database from YthDBHelper into the shared db field, runs one statement
 * and releases it through closeDB before returning, so no connection stays open between calls.
 * getInvoice converts the current cursor row into an InvoiceBean for both list queries.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.InvoiceDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YthInvoiceDal extends InvoiceDalImpl{

	private YthDBHelper helper;
	/**
	 * Reassigned at the start of every method and closed at its end, so between calls it refers
	 * only to a closed database.
	 */
	private SQLiteDatabase db;

	public YthInvoiceDal(Context context) {
		helper = new YthDBHelper(context);
	}

	@Override
	public void insertInvoice(InvoiceBean invoice) {
		db = helper.getWritableDatabase();
		db.execSQL(
				"insert into invoice (transmode,transid,elemtype,labelid,timestamp,package_id) values(?,?,?,?,?,?)",
				new Object[]{invoice.getTransmode(),invoice.getTransid(),invoice.getElemtype(),invoice.getLabelid(),invoice.getTimestamp(),invoice.getPackage_id()});
		closeDB(db, null);
	}

	@Override
	public List<InvoiceBean> queryInvoices(int transmode, int transid,
			int elemtype) {
		db = helper.getReadableDatabase();
		// Results are sorted by descending id; the three int keys are bound as strings.
		Cursor cursor = db
				.rawQuery(
						"select * from invoice where transmode=? AND transid=? AND elemtype=? order by id desc",
						new String[] { String.valueOf(transmode),
								String.valueOf(transid),
								String.valueOf(elemtype) });
		List<InvoiceBean> list = new ArrayList<InvoiceBean>();
		while (cursor.moveToNext()) {
			list.add(getInvoice(cursor));
		}
		closeDB(db, cursor);
		return list;
	}
	
	/**
	 * Same as queryInvoices without the elemtype filter, so labels of every element type for this
	 * transmode and transid come back.
	 */
	@Override
	public List<InvoiceBean> queryInvoiceByTransmode(int transmode,int transid){
		db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from invoice where transmode=? AND transid=? order by id desc", new String[]{String.valueOf(transmode),String.valueOf(transid)});
		List<InvoiceBean> list=new ArrayList<InvoiceBean>();
		while(cursor.moveToNext()){
			list.add(getInvoice(cursor));
		}
		closeDB(db, cursor);
		return list;
	}

	@Override
	public int queryLabelCountByMode(int transmode, int transid, int elemtype) {
		int count = 0;
		db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select count(*) as count from invoice where transmode=? AND transid=? AND elemtype=?",
						new String[] { String.valueOf(transmode),
								String.valueOf(transid),
								String.valueOf(elemtype) });
		// count(*) always yields exactly one row, so moveToNext succeeds and no match gives 0 from
		// the query itself.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		closeDB(db, cursor);
		return count;
	}

	/**
	 * Removes every row matching all four values, so repeated scans of one label under the same
	 * keys are all deleted at once.
	 */
	@Override
	public void deleteInvoiceSingle(int transmode, int transid, int elemtype,
			String labelid) {
		db = helper.getReadableDatabase();
		db.execSQL(
				"delete from invoice where transmode=? AND transid=? AND elemtype=? AND labelid=?",
				new Object[] { transmode, transid, elemtype, labelid });
		closeDB(db, null);
	}

	@Override
	public void deleteInvoiceById(int id) {
		db = helper.getReadableDatabase();
		db.execSQL("delete from invoice where id=?", new Object[] { id });
		closeDB(db, null);
	}

	/**
	 * Empties the whole table regardless of transmode or transid.
	 */
	@Override
	public void deleteInvoice() {
		db = helper.getReadableDatabase();
		db.execSQL("delete from invoice");
		closeDB(db, null);
	}

	/**
	 * Searches the whole table, ignoring transmode, transid and elemtype; true means at least one
	 * row holds this labelid.
	 */
	@Override
	public boolean hasExistLabel(String labelid) {
		boolean result = false;
		db = helper.getReadableDatabase();
		String sql = "select count(*) as count from invoice where labelid=? ";
		String[] params = new String[] { labelid };
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0) > 0;
		}
		closeDB(db, cursor);
		return result;
	}

	//是否已存在包裹的扫描
	@Override
	public boolean hasExistPackageId(String packageId){
		boolean result=false;
		db=helper.getReadableDatabase();
		String sql= "select count(*) as count from invoice where package_id=? ";
		String[]params=new String[]{packageId};
		Cursor cursor=db.rawQuery(sql, params);
		if(cursor.moveToNext()){
			result=cursor.getInt(0)>0;
		}
		closeDB(db, cursor);
		return result;
	}

	@Override
	public InvoiceBean getInvoice(Cursor cursor) {
		InvoiceBean bean = new InvoiceBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setTransmode(cursor.getInt(cursor.getColumnIndex("transmode")));
		bean.setTransid(cursor.getInt(cursor.getColumnIndex("transid")));
		bean.setElemtype(cursor.getInt(cursor.getColumnIndex("elemtype")));
		bean.setLabelid(cursor.getString(cursor.getColumnIndex("labelid")));
		bean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
		bean.setPackage_id(cursor.getString(cursor.getColumnIndex("package_id")));
		return bean;
	}

	/**
	 * Closes the cursor before the database; either argument may be null, as the insert and delete
	 * methods pass no cursor.
	 */
	private void closeDB(SQLiteDatabase db, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

}
