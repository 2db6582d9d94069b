/*
 * Declares storage for LiqueurGroupInfoBean records, one type for writing and reading, addressed
 * by a long group_id for lookup and single deletion.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;

import java.util.List;

public interface GroupInfoDal {

	public LiqueurGroupInfoBean getGroupInfo(Cursor cur);

	public List<LiqueurGroupInfoBean> queryAllGroupInfo();

	void deleteAllGroupInfo();

	void insertGroupInfoList(List<LiqueurGroupInfoBean> groupList);

	public LiqueurGroupInfoBean queryGroupInfoById(long group_id);

	void deleteGroupInfoById(long group_id);
}
