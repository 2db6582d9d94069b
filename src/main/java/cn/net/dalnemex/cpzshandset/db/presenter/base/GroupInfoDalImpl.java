/*
 * Abstract GroupInfoDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.GroupInfoDal;

public abstract class GroupInfoDalImpl implements GroupInfoDal {

}
