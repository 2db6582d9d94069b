/*
 * Stores products in the productInfo table of the LiqueurSFYDBHelper database and finds them by id
 * or by free-text search. insertProductList writes each product together with an upper-cased
 * Py4j-derived name key. getPSearch matches the input against id, name, that key and nid. All
 * reads map rows through getProduct, and each database method opens and closes its own handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.valsavik.prot.handset.bean.Product;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYProductDal extends ProductDalImpl {

    private LiqueurSFYDBHelper helper;

    public LiqueurSFYProductDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
    }

    @Override
    public void insertProductList(List<Product> products) {
        SQLiteDatabase database = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // A null list writes nothing but still opens and closes the database.
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                // The key is upper-cased here so it lines up with the upper-cased search text in
                // getPSearch.
                String namePy = py4j.getPreLetterPY(product.getName()).toUpperCase();
                // This is a plain insert, not replace: if a unique key clashes, execSQL throws and
                // the loop stops, leaving the products already written in place.
                database.execSQL("insert into productInfo(id,name,namePY,nid,status) values(?,?,?,?,?)",
                        new Object[]{product.getId(), product.getName(), namePy, product.getNid(),
                                Integer.valueOf(product.getStatus())});
            }
        }

        database.close();
    }

    @Override
    public void deleteAllProduct() {
        SQLiteDatabase database = helper.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("delete from productInfo");
        statement.execute();
        statement.close();
        database.close();
    }

    @Override
    public List<Product> getPSearch(String condition) {
        // condition must be non-null. It is upper-cased and wrapped in %, so input "mt" becomes
        // "%MT%" and matches any of the four columns containing that text.
        condition = condition.toUpperCase();
        SQLiteDatabase database = helper.getReadableDatabase();
        List<Product> productList = new ArrayList<Product>();
        String pattern = "%" + condition + "%";
        StringBuffer buffer = new StringBuffer();
        buffer.append("SELECT * FROM productInfo");
        buffer.append(" WHERE id LIKE ?");
        buffer.append(" OR name LIKE ?");
        buffer.append(" OR namePY LIKE ?");
        buffer.append(" OR nid LIKE ?");
        // The same pattern fills all four placeholders, one for each column joined by OR.
        Cursor cursor = database.rawQuery(buffer.toString(), new String[]{pattern, pattern, pattern, pattern});
        while (cursor.moveToNext()) {
            productList.add(getProduct(cursor));
        }
        cursor.close();
        database.close();
        return productList;
    }

    @Override
    public Product queryProductById(String id) {
        Product product = null;
        SQLiteDatabase database = helper.getReadableDatabase();
        // id is bound as a string. Only the first match is mapped, and null means none was found.
        Cursor cursor = database.rawQuery("select * from productInfo where id=?", new String[]{id});
        if (cursor.moveToNext()) {
            product = getProduct(cursor);
        }
        cursor.close();
        database.close();
        return product;
    }

    @Override
    public List<Product> queryAllProductInfo() {
        List<Product> productList = new ArrayList<Product>();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from productInfo", null);
        while (cursor.moveToNext()) {
            productList.add(getProduct(cursor));
        }
        cursor.close();
        database.close();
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
