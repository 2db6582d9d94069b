/*
 * Abstract DealerDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.DealerDal;

public abstract class DealerDalImpl implements DealerDal {

}
