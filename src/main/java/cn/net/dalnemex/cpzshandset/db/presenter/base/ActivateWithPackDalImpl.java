/*
 * Abstract ActivateWithPackDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ActivateWithPackDal;

public abstract class ActivateWithPackDalImpl implements ActivateWithPackDal {

}
