/*
 * Abstract ActivateWithRelationDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ActivateWithRelationDal;

public abstract class ActivateWithRelationDalImpl implements ActivateWithRelationDal {

}
