/*
 * Abstract ExchangeCargoDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ExchangeCargoDal;

public abstract class ExchangeCargoDalImpl implements ExchangeCargoDal {
}
