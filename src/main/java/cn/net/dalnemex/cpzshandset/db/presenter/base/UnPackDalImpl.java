/*
 * Abstract UnPackDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.UnPackDal;

public abstract class UnPackDalImpl implements UnPackDal {

}
