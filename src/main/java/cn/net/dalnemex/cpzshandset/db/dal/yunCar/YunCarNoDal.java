/*
 * Maintains car-id rows in carNoInfo: lists of YunCarNumberBean are inserted, and rows are listed
 * or searched grouped by car number and date, with each group's row count in num. getCarNoBean
 * maps one cursor row and is shared by both list queries. Inserts set only car_id, car_no and
 * car_date, so type, engine_number, label_id and vin read back hold whatever the table has for
 * them.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yunCar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.CarNoBean;
import cn.net.dalnemex.cpzshandset.db.YunCarDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.CarNoDalImpl;
import cn.net.valsavik.prot.handset.bean.res.YunCarNumberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于云库车车辆信息的本地化存取
 */

public class YunCarNoDal extends CarNoDalImpl {// 云库车车牌号数据操作类

	private YunCarDBHelper helper;// 用于创建云车汇数据库辅助类对象

	public YunCarNoDal(Context context) {
		this.helper = new YunCarDBHelper(context);
	}
	
	/**
	 * 提交的车辆id信息的存储
	 * @param carNumberList
	 */
	@Override
	public void insertOnlineCarNoList(List<YunCarNumberBean> carNumberList) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Rows are inserted one by one without a transaction or a hasExistCarNo check, so a
		// failure midway keeps the rows already written.
		for (YunCarNumberBean carNumberBean : carNumberList) {
			db.execSQL("insert into carNoInfo (car_id,car_no,car_date) values (?,?,?)",
					new Object[] { carNumberBean.getId(), carNumberBean.getCar_number(), carNumberBean.getDate() });
			
		}
		db.close();
	}
	
	/**
	 * 判断车牌号是否已存在
	 * @param id 车牌号
	 */
	@Override
	public boolean hasExistCarNo(String id) {
		SQLiteDatabase dbr = helper.getReadableDatabase();
		// count(car_no) always returns one row and skips NULL car numbers; any count above zero
		// makes the result true.
		Cursor cursor = dbr.rawQuery("select count(car_no) from carNoInfo where car_no = ?", new String[]{id});
		int count = 0;
		if(cursor.moveToNext()){
			count = cursor.getInt(0);
		}
		boolean flag = false;
		if(count > 0){
			flag = true;
		}
		cursor.close();
		dbr.close();
		return flag;
	}

	/**
	 * 删除全部车牌号
	 */
	@Override
	public void deleteAllCarNo() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		dbw.execSQL("delete from carNoInfo");
		dbw.close();
	}
	/**
	 * 车辆信息的查询
	 * @param carno
	 */
	@Override
	public List<CarNoBean> search(String carno) {

		SQLiteDatabase db = this.helper.getWritableDatabase();
		List<CarNoBean> list = new ArrayList<CarNoBean>();
		// The "%...%" pattern matches carno anywhere in car_no, and % or _ inside carno act as
		// wildcards. Grouping gives one bean per car number and date pair, with num its row count;
		// three rows for one car on one date give a single bean with num 3, and bare columns such
		// as car_id come from one row of the group. A null carno becomes the pattern "%null%".
		Cursor cursor = db.rawQuery(
				"select car_id,car_no ,car_date,type,engine_number,label_id,vin,count(*) as num from carNoInfo where car_no LIKE ? GROUP BY car_no,car_date order by car_date desc",
				new String[] { "%" + carno + "%" });
		while (cursor.moveToNext()) {
			CarNoBean carNoBean = getCarNoBean(cursor);
			carNoBean.setNum(cursor.getInt(cursor.getColumnIndex("num")));
			list.add(carNoBean);
		}
		cursor.close();

		db.close();
		return list;

	}
	
	@Override
	public List<CarNoBean> queryAllCarNo() {
		
		SQLiteDatabase db = this.helper.getWritableDatabase();
		List<CarNoBean> list = new ArrayList<CarNoBean>();
		Cursor cursor = db.rawQuery(
				"select car_id,car_no ,car_date,type,engine_number,label_id,vin,count(*) as num from carNoInfo GROUP BY car_no,car_date order by car_date desc", null);
		while (cursor.moveToNext()) {
			CarNoBean carNoBean = getCarNoBean(cursor);
			carNoBean.setNum(cursor.getInt(cursor.getColumnIndex("num")));
			list.add(carNoBean);
		}
		cursor.close();

		db.close();
		return list;

	}

	@Override
	public CarNoBean getCarNoBean(Cursor cursor) {
		CarNoBean carNoBean = new CarNoBean();
		// car_id is read as a string while type is read as an int; columns are found by name, so
		// the query must select each of them.
		carNoBean.setCarId(cursor.getString(cursor.getColumnIndex("car_id")));
		carNoBean.setCarNo(cursor.getString(cursor.getColumnIndex("car_no")));
		carNoBean.setCarDate(cursor.getString(cursor.getColumnIndex("car_date")));
		carNoBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
		carNoBean.setEngine_number(cursor.getString(cursor.getColumnIndex("engine_number")));
		carNoBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
		carNoBean.setVin(cursor.getString(cursor.getColumnIndex("vin")));
		return carNoBean;
	}

}
