/*
 * Abstract ActivateDal base that adds nothing, so subclasses supply the interface's methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ActivateDal;

public abstract class ActivateDalImpl implements ActivateDal {

}
