/*
 * Abstract base for this presenter; it declares nothing, leaving behaviour to subclasses.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;

public abstract class SettingConstactImpl implements SettingConstact.Presenter {

}
