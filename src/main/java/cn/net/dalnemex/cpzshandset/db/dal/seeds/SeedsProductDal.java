/*
 * Writes product rows to productInfo through SeedsDBHelper, searches them by keyword, and clears
 * the product, land and certificate tables together. Each method opens its own handle and closes
 * it before returning. getPSearch turns each matched row into a Product through getProduct.
 */
package cn.net.dalnemex.cpzshandset.db.dal.seeds;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.SeedsDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * product数据库访问
 */
public class SeedsProductDal extends ProductDalImpl {

    private SeedsDBHelper helper;

    public SeedsProductDal(Context context) {
        helper = new SeedsDBHelper(context);
    }

    /**
     * 保存产品info
     * @param list
     */
    @Override
    public void insertProductList(List<Product> list) {
        // Each product is inserted by a separate statement with no transaction. A null list
        // inserts nothing, but a handle is still opened and closed.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (list!=null){
            for (int i = 0; i < list.size(); i++) {
                Product item = list.get(i);
                db.execSQL("insert into productInfo"
                                + "(product_id,name,nid) values(?,?,?)",
                        new Object[]{item.getId(), item.getName(), item.getNid()});
            }
        }
        db.close();
    }

    /**
	 * 删除所有的品种、地块和证书数据
	 */
	@Override
    public void deleteAllProduct() {
		// All three tables are cleared on one handle. If any delete throws, the exception is
		// printed and the deletes after it are skipped. The finally block still closes the handle.
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				db.delete("productInfo", null, null);
				db.delete("landinfo",null,null);
				db.delete("zhengshuinfo",null,null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				db.close();
			}
		}
	}

	/**
	 * 根据不同关键词返回不同结果集
	 *
	 * @param productSearch
	 *            关键词
	 */
	@Override
    public List<Product> getPSearch(String productSearch) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Product> list = new ArrayList<>();
		// The keyword is wrapped in % on both sides, so a match anywhere in product_id, name or
		// nid counts. For example, "12" becomes "%12%". A null keyword becomes the text "%null%".
		// The same pattern is bound to all three placeholders.
		String pattern = "%" + productSearch + "%";
		Cursor cursor = db.rawQuery("SELECT * FROM productInfo WHERE product_id"
				+ " LIKE ?" + " OR " + "name" + " LIKE ?"
				+ " OR " + "nid" + " LIKE ?", new String[]{pattern, pattern, pattern});
		while (cursor.moveToNext()) {
			// Each row is converted by getProduct and added exactly as returned.
			Product productSet = getProduct(cursor);
			list.add(productSet);
		}
		cursor.close();
		db.close();
		return list;
	}

    @Override
    public Product getProduct(Cursor cursor) {
        return null;
    }

    @Override
    public List<Product> queryAllProductInfo() {
        return null;
    }

    @Override
    public Product queryProductById(String id) {
        return null;
    }

}
