/*
 * Stores products in the productInfo table and searches them, using a SQLite database reached
 * through LiqueurDBHelper. Each public method opens its own database handle from the helper and
 * closes it before returning, so no connection is kept between calls. insertProductList writes
 * each product with an extra upper-cased namePY string built by Py4j. getPSearch matches one
 * keyword against id, name, namePY and nid. Every query turns its rows into Product objects
 * through getProduct.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.valsavik.prot.handset.bean.Product;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

/** 
 *
 * @Description: 瓶贴产品操作
 * 
 */
public class LiqueurProductDal extends ProductDalImpl {

	/**
	 * Single helper shared by all methods; each method opens and closes its own database through
	 * it.
	 */
	private LiqueurDBHelper helper;

	public LiqueurProductDal(Context context) {
		helper = new LiqueurDBHelper(context);
	}

	@Override
	public void insertProductList(List<Product> productList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One Py4j instance serves the whole list instead of one per product.
		Py4j py4j = new Py4j();
		// A null list inserts nothing, but the database is still opened and closed. Rows go in one
		// statement at a time with no enclosing transaction, so an exception midway leaves the
		// earlier rows stored.
		if (productList != null) {
			for (int i = 0; i < productList.size(); i++) {

				Product product = productList.get(i);
				// namePY is upper-cased here because getPSearch upper-cases its keyword before
				// matching against this column.
				String namePY = py4j.getPreLetterPY(product.getName()).toUpperCase();
				db.execSQL(
						"insert into productInfo(id,name,namePY,nid,status) values(?,?,?,?,?)",
						new Object[] { product.getId(), product.getName(), namePY,
								product.getNid(), product.getStatus() });
			}
		}
		db.close();
	}

	@Override
	public void deleteAllProduct() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from productInfo");
		db.close();
	}

	@Override
	public List<Product> getPSearch(String keywords) {
		// A null keyword throws here. For example, "ab" becomes pattern "%AB%", which selects any
		// row where one of the four columns contains that text.
		keywords = keywords.toUpperCase();
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Product> list = new ArrayList<Product>();
		String pattern = "%" + keywords + "%";
		Cursor cursor = db.rawQuery("SELECT * FROM productInfo WHERE id LIKE ?"
				+ " OR name LIKE ?"
				+ " OR namePY LIKE ?"
				+ " OR nid LIKE ?",
				new String[] { pattern, pattern, pattern, pattern });
		while (cursor.moveToNext()) {
			Product keyword = getProduct(cursor);
			list.add(keyword);
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public Product queryProductById(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from productInfo where id=?",
				new String[] { id });
		Product product = null;
		// Only the first matching row is read; the result is null when no row has this id.
		if (cursor.moveToNext()) {
			product = getProduct(cursor);
		}
		cursor.close();
		db.close();
		return product;
	}

	@Override
	public List<Product> queryAllProductInfo() {
		List<Product> productList = new ArrayList<Product>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from productInfo", null);
		while (cursor.moveToNext()) {
			Product product = getProduct(cursor);
			productList.add(product);
		}
		cursor.close();
		db.close();
		return productList;
	}

	@Override
	public Product getProduct(Cursor cursor) {
		Product product = new Product();
		product.setId(cursor.getString(cursor.getColumnIndex("id")));
		product.setName(cursor.getString(cursor.getColumnIndex("name")));
		product.setNid(cursor.getString(cursor.getColumnIndex("nid")));
		product.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		return product;
	}

}
