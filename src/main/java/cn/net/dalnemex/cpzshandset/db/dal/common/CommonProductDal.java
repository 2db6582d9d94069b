/*
 * Stores and searches the product list in the productInfo table reached through a CommonDBHelper.
 * insertProductList adds rows, and for each one it also stores an uppercased namePY string that
 * Py4j derives from the name. getPSearch matches that string along with id, name and nid, and
 * deleteAllProduct empties the table. Each method opens its own database handle and closes it
 * before returning, so no connection is held between calls. Every query turns rows into Product
 * objects through getProduct.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.valsavik.prot.handset.bean.Product;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class CommonProductDal extends ProductDalImpl {
    private CommonDBHelper helper;

    public CommonProductDal(Context context) {
        this.helper = new CommonDBHelper(context);
    }


    @Override
    public void insertProductList(List<Product> productList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                Product product = productList.get(i);
                // namePY is computed once, at insert time, so a search on these letters needs no
                // conversion of names at query time. It is uppercased to match the uppercased key
                // in getPSearch.
                String namePY = py4j.getPreLetterPY(product.getName()).toUpperCase();
                db.execSQL("insert into productInfo(id,name,namePY,nid) values(?,?,?,?)",
                        new Object[]{product.getId(), product.getName(), namePY, product.getNid()});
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
    public List<Product> getPSearch(String key) {
        // key must be non-null. Wrapping it in % makes a substring match: for key "ab" the pattern
        // is "%AB%", which matches any row whose id, name, namePY or nid contains AB. SQLite's
        // LIKE already ignores ASCII case by default.
        key = key.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Product> productList = new ArrayList<Product>();
        String pattern = "%" + key + "%";
        Cursor cursor = db.rawQuery("SELECT * FROM productInfo WHERE id LIKE ? OR name LIKE ? OR namePY LIKE ? OR nid LIKE ?",
                new String[]{pattern, pattern, pattern, pattern});
        while (cursor.moveToNext()) {
            productList.add(getProduct(cursor));
        }
        cursor.close();
        db.close();
        return productList;
    }

    @Override
    public Product queryProductById(String pId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Product product = null;
        Cursor cursor = db.rawQuery("select * from productInfo where id=?", new String[]{pId});
        // Only the first matching row is read, and the result stays null when no row has this id.
        while (cursor.moveToNext()) {
            product = getProduct(cursor);
            break;
        }
        cursor.close();
        db.close();
        return product;
    }


    @Override
    public List<Product> queryAllProductInfo() {
        List<Product> productList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from productInfo", null);
        while (cursor.moveToNext()) {
            productList.add(getProduct(cursor));
        }
        cursor.close();
        db.close();
        return productList;
    }

    @Override
    public Product getProduct(Cursor cursor) {
        // namePY is not read back, so it is used only by the search query.
        Product product = new Product();
        product.setId(cursor.getString(cursor.getColumnIndex("id")));
        product.setName(cursor.getString(cursor.getColumnIndex("name")));
        product.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        return product;
    }
}
