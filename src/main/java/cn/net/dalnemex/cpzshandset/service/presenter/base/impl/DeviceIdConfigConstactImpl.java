/*
 * Abstract base for this presenter; it declares nothing, so subclasses supply the behaviour.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import cn.net.dalnemex.cpzshandset.service.presenter.DeviceIdConfigConstact;

public abstract class DeviceIdConfigConstactImpl implements DeviceIdConfigConstact.Presenter {

}
