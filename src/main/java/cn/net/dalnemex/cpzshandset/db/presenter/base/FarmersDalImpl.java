/*
 * Abstract FarmersDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.FarmersDal;

public abstract class FarmersDalImpl implements FarmersDal {

}
