/*
 * Abstract ConsigneeDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ConsigneeDal;

public abstract class ConsigneeDalImpl implements ConsigneeDal {
}
