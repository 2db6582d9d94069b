/*
 * Reads and writes configuration records through a ConfigDal created directly from the Context,
 * without going through a factory or CacheGet.
 */
package cn.net.dalnemex.cpzshandset.service.bll.config;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.db.dal.config.ConfigDal;

import java.util.List;

/**
 * 配置业务逻辑
 */
public class ConfigBll {

    private ConfigDal dal;

    public ConfigBll(Context context) {
        // Because it is built with new, dal is never null after construction, which is why none of
        // the methods check it.
        this.dal = new ConfigDal(context);
    }

    public void insertConfig(ConfigBean configBean) {
        dal.insertConfig(configBean);
    }


    public ConfigBean queryConfigByHandsetMode(int handsetMode) {
        return dal.queryConfigByHandsetMode(handsetMode);
    }

    public List<ConfigBean> queryAllConfig(){
        return dal.queryAllConfig();
    }
}
