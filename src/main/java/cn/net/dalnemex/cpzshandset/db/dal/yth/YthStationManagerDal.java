/*
 * Keeps the stationManager table of stations, each row carrying an id, names, line, region and an
 * integer transmode, and serves lookups by id, by transmode, by exact station name and by keyword.
 * insertStation replaces the whole table with a new list, while insertTrainStartStation adds or
 * updates one row by id. Every method opens a database from YthDBHelper into the shared db field
 * and releases it, with any cursor, through closeDB before returning. getStation maps the current
 * cursor row to a StationManagerBean for all bean queries.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;
import cn.net.dalnemex.cpzshandset.db.YthDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.StationManagerDal;

import java.util.ArrayList;
import java.util.List;

/**
 * 车站数据管理
 */
public class YthStationManagerDal implements StationManagerDal{
	/**
	 * Overwritten by each method before use and closed before it returns, so no method relies on
	 * its value from an earlier call.
	 */
	private SQLiteDatabase db;
	private YthDBHelper helper;

	public YthStationManagerDal(Context context) {
		helper = new YthDBHelper(context);
	}

	// 插入列车车站信息表
	@Override
	public void insertStation(List<StationManagerBean> list) {
		db = helper.getWritableDatabase();
		// 若表stationManager存在则先清空
		Cursor cursor = clearStation(db);
		// Inserts run one by one outside a transaction, so each row is committed on its own; an
		// empty list leaves the table empty after clearing.
		for (int i = 0; i < list.size(); i++) {
			StationManagerBean bean = list.get(i);
			db.execSQL(
					"insert into stationManager (id,stationname,stationdec,line,region,regionid,transmode,status)" +
							"values(?,?,?,?,?,?,?,?)",
					new Object[] { bean.getId(), bean.getStationname(),
							bean.getStationdec(), bean.getLine(),
							bean.getRegion(), bean.getRegionid(),
							bean.getTransmode(), bean.getStatus() });
		}
		closeDB(db,cursor);
	}

	/**
	 * Upsert by id: count rows with the bean's id, then update the seven other columns if any
	 * exist, else insert. For example, with id 12 already stored its name, line, region and status
	 * are replaced; an unknown id 13 adds a new row.
	 */
	@Override
	public void insertTrainStartStation(StationManagerBean bean) {
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select count(*) as count from stationManager where id=?",
				new String[] {String.valueOf(bean.getId())});
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0) {
				db.execSQL(
						"update stationManager set stationname=?,stationdec=?,line=?,region=?,regionid=?,transmode=?,status=? where id=?",
						new Object[] { bean.getStationname(),bean.getStationdec(),
								bean.getLine(),bean.getRegion(), bean.getRegionid(), 
								bean.getTransmode(), bean.getStatus(),bean.getId() });
			} else {
				db.execSQL(
						"insert into stationManager (id,stationname,stationdec,line,region,regionid,transmode,status) values (?,?,?,?,?,?,?,?)",
						new Object[] { bean.getId(), bean.getStationname(),
								bean.getStationdec(), bean.getLine(),
								bean.getRegion(), bean.getRegionid(),
								bean.getTransmode(), bean.getStatus() });
			}
		}
		closeDB(db, cursor);

	}

	@Override
	public StationManagerBean queryStationById(int id){
		StationManagerBean bean=null;
		db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("SELECT * FROM stationManager WHERE id=?", new String[]{String.valueOf(id)});
		// Only the first row with this id is returned; null when none exists.
		if(cursor.moveToNext()){
			bean=getStation(cursor);
		}
		closeDB(db, cursor);
		return bean;
	}
	
	/**
	 * Returns every station of one transmode; queryAllStationByMode runs the identical query.
	 */
	@Override
	public List<StationManagerBean> searchStationByMode(int transmode) {
		List<StationManagerBean> list = new ArrayList<StationManagerBean>();
		db = helper.getReadableDatabase();
		Cursor cursor;
		cursor = db.rawQuery("SELECT * FROM stationManager WHERE transmode=?",
				new String[] { String.valueOf(transmode) });
		while (cursor.moveToNext()) {
			StationManagerBean bean = getStation(cursor);
			list.add(bean);
		}
		closeDB(db, cursor);
		return list;
	}

	// 查询stationname去重
	public List<String> queryAllStationNameByMode(int transmode) {
		// Empty and null names are excluded, so each string returned is a distinct non-empty
		// station name for the transmode.
		List<String> list=new ArrayList<String>();
		db = helper.getReadableDatabase();
		Cursor cursor;
		cursor = db
				.rawQuery(
						"SELECT DISTINCT stationname FROM stationManager WHERE transmode=? AND stationname<>'' AND stationname is not null",
						new String[] { String.valueOf(transmode) });
		while (cursor.moveToNext()) {
			String stationname = cursor.getString(0);
			list.add(stationname);
		}
		closeDB(db, cursor);
		return list;
	}

	// 查询全部的站
	public List<StationManagerBean> queryAllStationByMode(int transmode) {
		List<StationManagerBean> list = new ArrayList<StationManagerBean>();
		db = helper.getReadableDatabase();
		Cursor cursor;
		cursor = db.rawQuery("SELECT * FROM stationManager WHERE transmode=?",
				new String[] { String.valueOf(transmode) });
		while (cursor.moveToNext()) {
			StationManagerBean bean = getStation(cursor);
			list.add(bean);
		}
		closeDB(db, cursor);
		return list;
	}

	// 按站名查询，transmode为1时只取stationdec非空的记录
	public List<StationManagerBean> queryAllStationByModeAndName(
			int transmode, String stationname) {
		List<StationManagerBean> list = new ArrayList<StationManagerBean>();
		db = helper.getReadableDatabase();
		Cursor cursor;
		String sql;
		// stationname is compared with =, so it must match the stored name exactly.
		if (transmode == 1) {
			sql = "SELECT * FROM stationManager WHERE transmode=? AND stationname=? AND stationdec<>'' AND stationdec is not null";
		} else {
			sql = "SELECT * FROM stationManager WHERE transmode=? AND stationname=?";
		}
		cursor = db.rawQuery(
				sql,
				new String[] { String.valueOf(transmode), stationname });
		while (cursor.moveToNext()) {
			StationManagerBean bean = getStation(cursor);
			list.add(bean);
		}
		closeDB(db, cursor);
		return list;
	}

	// 查询含关键字的站-stationName、stationDec
	public List<StationManagerBean> searchStationByCondition(int transmode,
			String stationname, String keyword) {
		List<StationManagerBean> list = new ArrayList<StationManagerBean>();
		db = helper.getReadableDatabase();
		Cursor cursor;
		String sql;
		// For transmode 1 the keyword must appear in stationdec of rows with exactly this
		// stationname; for any other transmode stationname is not used and the keyword may appear
		// in either column. Keyword "North" gives "%North%", and a null keyword becomes "%null%"
		// through string concatenation.
		if (transmode == 1) {
			sql = "SELECT * FROM stationManager WHERE transmode=? AND stationname=? AND stationdec<>'' AND stationdec is not null AND stationdec LIKE ?";
			cursor = db.rawQuery(
					sql,
					new String[] { String.valueOf(transmode), stationname, "%" + keyword + "%" });
		} else {
			sql = "SELECT * FROM stationManager WHERE transmode=? AND (stationname LIKE ? OR stationdec LIKE ?)";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(transmode),
					"%" + keyword + "%", "%" + keyword + "%" });
		}
		while (cursor.moveToNext()) {
			StationManagerBean bean = getStation(cursor);
			list.add(bean);
		}
		closeDB(db, cursor);
		return list;
	}

	// 查询含关键字的站stationName去重
	public List<String> searchStationNameByCondition(int transmode,
			String keyword) {
		List<String> list = new ArrayList<String>();
		db = helper.getReadableDatabase();
		Cursor cursor;
		// The keyword is matched only against stationname, and DISTINCT collapses rows sharing a
		// name into one entry.
		String sql = "SELECT DISTINCT stationname FROM stationManager WHERE transmode=? AND stationname<>'' AND stationname is not null AND stationname LIKE ?";
		cursor = db.rawQuery(sql, new String[] { String.valueOf(transmode), "%" + keyword + "%" });
		while (cursor.moveToNext()) {
			String stationname = cursor.getString(0);
			list.add(stationname);
		}
		closeDB(db, cursor);
		return list;
	}

	private void closeDB(SQLiteDatabase db, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Reads columns by name, so it works on any SELECT * over stationManager; transmode and status
	 * are read as ints.
	 */
	@Override
	public StationManagerBean getStation(Cursor cursor) {
		StationManagerBean bean = new StationManagerBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setStationname(cursor.getString(cursor
				.getColumnIndex("stationname")));
		bean.setStationdec(cursor.getString(cursor.getColumnIndex("stationdec")));
		bean.setLine(cursor.getString(cursor.getColumnIndex("line")));
		bean.setRegion(cursor.getString(cursor.getColumnIndex("region")));
		bean.setRegionid(cursor.getString(cursor.getColumnIndex("regionid")));
		bean.setTransmode(cursor.getInt(cursor.getColumnIndex("transmode")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		return bean;
	}

	/**
	 * Looks up sqlite_master for a table named stationManager and deletes its rows only when it
	 * exists, since a delete on a missing table would raise an error. The cursor is returned open
	 * for the caller to close.
	 */
	private Cursor clearStation(SQLiteDatabase db) {
		Cursor cursor = db
				.rawQuery(
						"select count(*) as count from sqlite_master where type ='table' and name ='stationManager';",
						null);
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0) {
				db.execSQL("delete from stationManager");
			}
		}
		return cursor;
	}
}
