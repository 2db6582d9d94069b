/*
 * Abstract PackDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.PackDal;

public abstract class PackDalImpl implements PackDal {

}
