/*
 * Caches product records in productInfo and keeps a separate productChoiceCount table of how often
 * each product id was chosen. insertProductList copies the saved count into each product before
 * writing it, so counts survive after deleteAllProduct clears productInfo and the list is loaded
 * again. updateChoiceCountById raises the count in both tables, and queryAllProductInfo orders by
 * it so the most-chosen products come first. getPSearch matches a keyword against id, name, nid
 * and the pNamePy column built from the name at insert time.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythImage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.db.YthImageDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.valsavik.prot.handset.bean.Product;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 产品信息操作
 */
public class YthImageProductDal extends ProductDalImpl {

    /**
     * Source of database handles; each method opens and closes its own.
     */
    private YthImageDBHelper helper;

    public YthImageProductDal(Context context) {
        helper = new YthImageDBHelper(context);
    }

    /**
     * @param productList
     * @return void
     * @Title: insertProductList
     * @Description:插入对应产品信息ProductInfo
     */
    @Override
    public void insertProductList(List<Product> productList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // A null list writes nothing, though the handle is still opened and closed.
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                Product product = productList.get(i);
                // Looks up the product's saved count. With no row, the product keeps whatever
                // choiceCount it arrived with.
                Cursor cursor = db.rawQuery("select choiceCount from productChoiceCount where id=?",
                        new String[]{product.getId()});
                if (cursor.moveToNext()) {
                    // Changes the caller's Product object as well as the row about to be written.
                    product.setChoiceCount(cursor.getInt(0));
                }
                cursor.close();
                // pNamePy is computed from the name by the Py4j library and stored so that
                // getPSearch can match on it.
                String pNamePy = py4j.getPreLetterPY(product.getName());
                // Writes the merged count, so a product chosen 3 times before a reload comes back
                // with choiceCount 3.
                db.execSQL("insert into productInfo(id,name,pNamePy,nid,p_image_url,choiceCount) values(?,?,?,?,?,?)",
                        new Object[]{product.getId(), product.getName(), pNamePy, product.getNid(), product.getImage(), product.getChoiceCount()});
            }
        }
        db.close();
    }

    /**
     * @return void
     * @Title: deleteAllProduct
     * @Description:删除所有产品信息
     */
    @Override
    public void deleteAllProduct() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only productInfo is cleared; productChoiceCount keeps every id's count.
        db.execSQL("delete from productInfo");
        db.close();
    }


    /**
     * 查询条件:id,name,nid,pNamePy
     *
     * @param condition
     * @return
     */
    @Override
    public List<Product> getPSearch(String condition) {
        //将小写关键字转化为大写进行查询
        condition = condition.toUpperCase();

        // The keyword was uppercased above, so a null condition throws NullPointerException before
        // any database is opened.
        String sql;
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Product> productList = new ArrayList<>();
        sql = "SELECT * FROM " + "productInfo" + " WHERE id LIKE ? OR name LIKE ? OR nid LIKE ? OR pNamePy LIKE ?";
        // Wraps the keyword in % so it matches anywhere: "ab" becomes "%AB%" and finds any id,
        // name, nid or pNamePy containing AB.
        String like = "%" + condition + "%";

        // The same pattern is bound to all four placeholders, and a row that matches several
        // columns still appears once.
        Cursor cursor = db.rawQuery(sql, new String[]{like, like, like, like});
        while (cursor.moveToNext()) {
            productList.add(getProduct(cursor));
        }
        cursor.close();
        db.close();
        return productList;
    }

    /**
     * @param product_id
     * @return 对应的Product，不存在为null
     * @Title: queryProductById
     * @Description:根据ID查询对应的Product信息
     */
    @Override
    public Product queryProductById(String product_id) {
        Product product = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from productInfo where id=?", new String[]{product_id});
        // Runs at most once; the first matching row is mapped, and null is returned when none
        // matches.
        while (cursor.moveToNext()) {
            product = getProduct(cursor);
            break;
        }
        cursor.close();
        db.close();
        return product;
    }

    /**
     * @return 产品信息集合
     * @Title: queryAllProductInfo
     * @Description:查询所有产品信息
     */
    @Override
    public List<Product> queryAllProductInfo() {
        List<Product> productList = new ArrayList<Product>();
        SQLiteDatabase db = helper.getReadableDatabase();
        //按选中次数由大到小、ID由小到大排序
        Cursor cursor = db.rawQuery("select * from productInfo order by choiceCount DESC, id ASC", null);
        while (cursor.moveToNext()) {
            productList.add(getProduct(cursor));
        }
        cursor.close();
        db.close();
        return productList;
    }

    /**
     * 游标信息
     *
     * @param cursor
     * @return
     */
    @Override
    public Product getProduct(Cursor cursor) {
        Product product = new Product();
        // choiceCount is read from productInfo, which insertProductList and updateChoiceCountById
        // keep in step with productChoiceCount.
        product.setId(cursor.getString(cursor.getColumnIndex("id")));
        product.setName(cursor.getString(cursor.getColumnIndex("name")));
        product.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        product.setImage(cursor.getString(cursor.getColumnIndex("p_image_url")));
        product.setChoiceCount(cursor.getInt(cursor.getColumnIndex("choiceCount")));
        return product;
    }

    /**
     * 获取图片地址
     */
    @Override
    public List<String> queryAllImages() {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Whole rows are mapped only to read the image column; images that StringUtils.isEmpty
        // rejects are skipped.
        Cursor cursor = db.rawQuery("select * from productInfo", null);
        while (cursor.moveToNext()) {
            String image = getProduct(cursor).getImage();
            if (!StringUtils.isEmpty(image)) {
                list.add(image);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 跟新所选产品的choiceCount
     *
     * @param product_id
     */
    @Override
    public void updateChoiceCountById(String product_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        //更新产品表中的选中次数
        db.execSQL("UPDATE productInfo SET choiceCount=choiceCount+1 where id=?", new Object[]{product_id});
        int count = 0;
        // Checks whether a stored count already exists, to choose between update and insert.
        Cursor cursor = db.rawQuery("select count(id) as count from productChoiceCount where id = ?",
                new String[]{product_id});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
            LogUtil.i("echo", "count:" + count);
        }
        cursor.close();
        // The first selection inserts a row with count 1; each later one adds 1, so 1 becomes 2.
        if (count > 0) {
            //更新产品选中次数
            db.execSQL("UPDATE productChoiceCount SET choiceCount=choiceCount+1 where id=?", new Object[]{product_id});
        } else {
            //创建产品选中次数
            db.execSQL("insert into productChoiceCount ( id,choiceCount) values (?,?)", new Object[]{product_id, 1});
        }
        db.close();
    }
}
