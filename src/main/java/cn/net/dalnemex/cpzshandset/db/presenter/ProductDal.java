/*
 * Declares storage for Product records keyed by a String product_id. It offers bulk insert, lookup
 * by id, fuzzy search, a choice counter per product and a list of image strings.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.valsavik.prot.handset.bean.Product;

import java.util.List;

public interface ProductDal {

	public Product getProduct(Cursor cur);

	public List<Product> queryAllProductInfo();

	void deleteAllProduct();

	void insertProductList(List<Product> pList);

	public Product queryProductById(String product_id);

	/**
	 * 根据id，更新product 被选次数，以便首页化肥农药根据被选次数降序排序
	 * 
	 * @param product_id
	 */
	public void updateChoiceCountById(String product_id);

	/**
	 * 模糊搜索
	 * 
	 * @param s
	 * @return
	 */
	public List<Product> getPSearch(String s);

	/**
	 * 查询底图地址
	 * @return
	 */
	public List<String> queryAllImages();
}
