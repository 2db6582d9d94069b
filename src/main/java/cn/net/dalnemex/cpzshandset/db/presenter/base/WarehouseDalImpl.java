/*
 * Abstract WarehouseDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.WarehouseDal;

public abstract class WarehouseDalImpl implements WarehouseDal {

}
