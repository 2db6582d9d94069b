/*
 * Abstract ShipmentProductDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ShipmentProductDal;

public abstract class ShipmentProductDalImpl implements ShipmentProductDal {

}
