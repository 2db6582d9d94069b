/*
 * Keeps a local productInfo table for product lookup. A list of products is written row by row,
 * with an upper-cased first-letter spelling added for each name, and the read methods turn rows
 * back into Product objects through getProduct. Every method opens its own database from the
 * helper and closes it before returning, so no connection is held between calls.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.valsavik.prot.handset.bean.Product;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersProductDal extends ProductDalImpl {

    private CommonFarmersHelper helper;

    public CommonFarmersProductDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }

    @Override
    public void insertProductList(List<Product> list) {
        // Each insert runs as its own statement outside any transaction, so if a row fails
        // partway, the rows already written stay in the table. A null list writes nothing but
        // still opens and closes the database.
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Product product = list.get(i);
                // namePY holds the Py4j first-letter string for the name, upper-cased so it
                // matches the upper-cased search text in getPSearch.
                String pyStr = py4j.getPreLetterPY(product.getName()).toUpperCase();
                db.execSQL("insert into productInfo(id,name,namePY,nid) values(?,?,?,?)", new Object[]{product.getId(),
                        product.getName(), pyStr,product.getNid()});
            }
        }
        db.close();
    }

    @Override
    public void deleteAllProduct() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from productInfo";
        db.execSQL(sql);
        db.close();
    }

    @Override
    public List<Product> getPSearch(String PNum) {
        // A null search string throws here. One pattern is matched against all four columns, so
        // input "ab" becomes "%AB%" and finds any row whose id, name, namePY or nid contains it. A
        // % or _ typed into the search acts as a wildcard.
        PNum = PNum.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Product> list = new ArrayList<Product>();
        String sql = "SELECT * FROM productInfo WHERE id LIKE ? OR name LIKE ? OR namePY LIKE ? OR nid LIKE ?";
        String pattern = "%" + PNum + "%";
        Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern, pattern, pattern});
        while (cursor.moveToNext()) {
            Product product = getProduct(cursor);
            list.add(product);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public Product queryProductById(String id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from productInfo where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        Product product = null;
        // Returns null when no row has this id. If several rows share the id, only the first is
        // read.
        if (cursor.moveToNext()) {
            product = getProduct(cursor);
        }
        cursor.close();
        db.close();
        return product;
    }

    @Override
    public List<Product> queryAllProductInfo() {
        List<Product> list = new ArrayList<Product>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from productInfo";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            Product product = getProduct(cursor);
            list.add(product);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public Product getProduct(Cursor cursor) {
        Product product = new Product();
        product.setId(cursor.getString(cursor.getColumnIndex("id")));
        product.setName(cursor.getString(cursor.getColumnIndex("name")));
        product.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        return product;
    }

}
