/*
 * Abstract SalesDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.SalesDal;

public abstract class SalesDalImpl implements SalesDal {

}
