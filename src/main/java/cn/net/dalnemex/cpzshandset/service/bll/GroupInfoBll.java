/*
 * Stores and reads group records (LiqueurGroupInfoBean) through the GroupInfoDal that
 * ConfigDBCreateService builds from a fresh CacheGet and the context. Groups can be bulk inserted,
 * listed, looked up by id, deleted by id or all deleted. Without a DAL, reads return null and
 * writes do nothing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.GroupInfoDal;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;

import java.util.List;

public class GroupInfoBll {

    private GroupInfoDal dal;

    public GroupInfoBll(Context context) {
        dal = new ConfigDBCreateService().createGroupInfoDal(new CacheGet(), context);
    }

    /**
     * A null list is ignored, but an empty one is still passed to the DAL.
     */
    public void insertGroupInfoList(List<LiqueurGroupInfoBean> groupInfos) {
        if(dal == null || groupInfos == null) {
            return ;
        }
        dal.insertGroupInfoList(groupInfos);
    }

    public List<LiqueurGroupInfoBean> queryAllGroupInfo() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllGroupInfo();
    }

    public LiqueurGroupInfoBean queryGroupInfoById(long groupId) {
        if(dal == null) {
            return null;
        }
        return dal.queryGroupInfoById(groupId);
    }

    public void deleteAllGroupInfo() {
        if(dal == null) {
            return ;
        }
        dal.deleteAllGroupInfo();
    }

    /**
     * Package-private, so only classes in this bll package can delete a single group; other
     * callers have only deleteAllGroupInfo.
     */
    void deleteGroupInfoById(long groupId) {
        if(dal == null) {
            return ;
        }
        dal.deleteGroupInfoById(groupId);
    }

}
