/*
 * Abstract TruckAddressDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.TruckAddressDal;

public abstract class TruckAddressDalImpl implements TruckAddressDal {
}
