/*
 * Abstract PackSubLabelDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.PackSubLabelDal;

public abstract class PackSubLabelDalImpl implements PackSubLabelDal {

}
