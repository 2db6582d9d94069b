/*
 * Abstract DealerOutDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.DealerOutDal;

public abstract class DealerOutDalImpl implements DealerOutDal {

}
