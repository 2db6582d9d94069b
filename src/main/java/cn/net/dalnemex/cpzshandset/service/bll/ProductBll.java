/*
 * Loads, searches and reads product data through a ProductDal from the DB configuration factory.
 * When the DAL is missing, the list queries return a new empty ArrayList instead of null, so
 * callers can iterate without a null check; the single-product lookup still returns null.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.ProductDal;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductBll {
    private ProductDal dal;

    public ProductBll(Context context) {
        dal = new ConfigDBCreateService().createProductDal(new CacheGet(), context);
    }

    /**
     * 批量或者单条插入产品
     *@param products
     */
    public void insertProductList(List<Product> products) {
        if (dal==null){
            return;
        }
        dal.insertProductList(products);
    }

    /**
     * 向产品数据表中删除所有商品
     */
    public void deleteAllProduct() {
        if (dal==null){
            return;
        }
        dal.deleteAllProduct();
    }

    /**
     *模糊查询
     * @param search
     */
    public List<Product> getPSearch(String search){
        if (dal==null) return new ArrayList<>();
        // search is passed to the DAL unchanged.
        return dal.getPSearch(search);
    }


    public Product queryProductById(String Id){
        if (dal==null) return null;
        // The id is a String here, not the int or long ids used by the other wrappers.
        return dal.queryProductById(Id);
    }


    public List<Product> queryAllProductInfo(){
        if (dal==null) return new ArrayList<>();
        return dal.queryAllProductInfo();
    }

    /**
     * 查询所有产品的图标名称
     * @return
     */
    public List<String> queryAllImage(){
        if (dal==null) return new ArrayList<>();
        return dal.queryAllImages();
    }

    /**
     * 更新产品各自的选择频次
     * @param id
     */
    public void updateChoiceCountById(String id){
        if (dal==null){
            return;
        }
        // Only the id is sent; how much the count changes is left to the DAL.
        dal.updateChoiceCountById(id);
    }

}
