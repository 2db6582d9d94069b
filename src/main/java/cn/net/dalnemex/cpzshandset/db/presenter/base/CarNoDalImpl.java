/*
 * Abstract CarNoDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.CarNoDal;

public abstract class CarNoDalImpl implements CarNoDal {
}
