/*
 * Abstract PackPackageDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.PackPackageDal;

public abstract class PackPackageDalImpl implements PackPackageDal {

}
