/*
 * Abstract UserLoginDal base whose two user queries return null, including for any search
 * condition, until a subclass overrides them.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.UserLoginDal;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

public abstract class UserLoginDalImpl implements UserLoginDal {

	@Override
	public List<ResponsibleUserInfoBean> queryAllUser() {
		return null;
	}

	@Override
	public List<ResponsibleUserInfoBean> searchUserByCondition(
			String condition) {
		return null;
	}
}
