/*
 * Abstract base for this presenter; it adds no members, so subclasses supply the behaviour.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;

public abstract class ActivateConfigConstactImpl implements ActivateConfigConstact.Presenter {
}
