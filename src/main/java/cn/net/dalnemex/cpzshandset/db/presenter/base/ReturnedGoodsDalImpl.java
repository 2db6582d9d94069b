/*
 * Abstract ReturnedGoodsDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ReturnedGoodsDal;

public abstract class ReturnedGoodsDalImpl implements ReturnedGoodsDal {

}
