/*
 * Abstract base for the CarNoDetailListConstact presenter; it declares nothing, so subclasses
 * supply the behaviour.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import cn.net.dalnemex.cpzshandset.service.presenter.CarNoDetailListConstact;

public abstract class CarNoListConstactImpl implements CarNoDetailListConstact.Presenter {

}
