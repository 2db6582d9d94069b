/*
 * Abstract base for this presenter; it declares nothing, so subclasses supply the behaviour.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;

public abstract class ProductDetailListConstactImpl implements ProductDetailListConstact.Presenter {

}
