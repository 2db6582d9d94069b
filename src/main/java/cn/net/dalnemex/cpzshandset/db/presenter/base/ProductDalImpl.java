/*
 * Abstract ProductDal base whose image query returns null and whose choice-count update does
 * nothing.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ProductDal;

import java.util.List;

public abstract class ProductDalImpl implements ProductDal {
	@Override
	public List<String> queryAllImages() {
		return null;
	}

	@Override
	public void updateChoiceCountById(String id) {

	}
}
