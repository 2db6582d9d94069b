/*
 * Stores and searches products in the productInfo table through CommonEggDBHelper.
 * insertProductList writes each product with an extra namePY column computed by Py4j from the
 * product name. getPSearch matches a search string against id, name, namePY and nid, and the
 * lookup methods turn rows back into Product objects through getProduct. Every method opens its
 * own database from the helper and closes it before returning, so no connection is held between
 * calls.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.valsavik.prot.handset.bean.Product;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 * CommonEggProductDal 继承ProductDalImpl
 */
public class CommonEggProductDal extends ProductDalImpl {
    /**
     * Gives each method a fresh database handle; it is built once from the Context passed to the
     * constructor.
     */
    private CommonEggDBHelper helper;

    public CommonEggProductDal(Context context) {
        this.helper = new CommonEggDBHelper(context);
    }

    /**
     * 产品数传递过来的List<ProdcutData>,执行insert方法
     * @param listToProductData 产品数传递过来的List<ProdcutData>
     */
    @Override
    public void insertProductList(List<Product> listToProductData) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // Overwritten for each product with Py4j's result for that product's name, uppercased so
        // that getPSearch, which also uppercases its input, can match it in the namePY column.
        String firstPY = "";    //产品的第一个拼音字母
        Product product;        //对象
        // A null list writes nothing, but the database is still opened and closed. Each product is
        // a separate insert with no transaction, so a failure part way through leaves the rows
        // already written in place.
        if (listToProductData!=null) {
            //遍历提取的三个字段
            for (int i = 0; i < listToProductData.size(); i++) {
                product = listToProductData.get(i);
                //取产品名称的第一个字拼音字母
                firstPY = py4j.getPreLetterPY(product.getName()).toUpperCase();
                /**
                 * 数据库执行保存
                 */
                db.execSQL("insert into productInfo(id,name,namePY,nid) values(?,?,?,?)", new Object[]{product.getId(), product.getName(), firstPY, product.getNid()});
            }
        }
        db.close();
    }

    /**
     * 删除全部productInfo表中数据
     */
    @Override
    public void deleteAllProduct() {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from productInfo");
        db.close();
    }


    /**
     * 查询符合查询条件的产品信息
     * @param pSearch  查询条件
     * @return 查询出来的产品信息列表
     */
    @Override
    public List<Product> getPSearch(String pSearch) {
        // pSearch must not be null. For example, the search "ab" becomes the pattern "%AB%", which
        // matches any row whose id, name, namePY or nid contains AB.
        String search = pSearch.toUpperCase();    //查询字符串
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Product> list = new ArrayList<>();
        String like = "%" + search + "%";
        // The same pattern is bound four times, once per column, as a parameter rather than being
        // spliced into the SQL text.
        Cursor cursor = db.rawQuery("SELECT * FROM productInfo WHERE id LIKE ? OR name LIKE ? OR namePY LIKE ? OR nid LIKE ?", new String[]{like, like, like, like});
        while (cursor.moveToNext()) {
            list.add(getProduct(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 通过产品编号查询这个产品是否存在
     *
     * @param id 产品ID
     * @return Product 数据库表结构实体Product对象
     */
    @Override
    public Product queryProductById(String id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Product product = null;
        Cursor cursor = db.rawQuery("select * from productInfo where id=?", new String[]{id});
        // Only the first matching row is read; null is returned when no row has this id.
        if (cursor.moveToNext()) {
            product = getProduct(cursor);
        }
        cursor.close();
        db.close();
        return product;
    }

    /**
     * 查询数据库productInfo表中的所有数据
     *
     * @return 以List<Product>类型返回
     */
    @Override
    public List<Product> queryAllProductInfo() {
        List<Product> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // No ORDER BY is used, so rows come in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("select * from productInfo", null);
        while (cursor.moveToNext()) {
            list.add(getProduct(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Maps the current cursor row to a Product from id, name and nid only; namePY is stored but
     * not read back. The cursor must already be on a row, and the query must include these three
     * columns.
     */
    @Override
    public Product getProduct(Cursor cursor) {
        Product product = new Product();
        product.setId(cursor.getString(cursor.getColumnIndex("id")));
        product.setName(cursor.getString(cursor.getColumnIndex("name")));
        product.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        return product;
    }

}
