/*
 * Abstract TruckConsigneeDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.TruckConsigneeDal;

public abstract class TruckConsigneeDalImpl implements TruckConsigneeDal {
}
