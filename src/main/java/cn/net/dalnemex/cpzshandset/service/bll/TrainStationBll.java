/*
 * Keeps train stations, each a TrainStationBean, through a YthTrainStationDal made in the
 * constructor. Stations are loaded in bulk or one at a time, and are cleared all at once. They can
 * be read in full, by id, by province code, or by a search condition within a province, and the
 * province codes can be listed on their own. Each method returns early when the DAL is null,
 * giving null or nothing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.db.dal.yth.YthTrainStationDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TrainStationDal;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;

import java.util.List;

public class TrainStationBll {
    private TrainStationDal dal;
    public TrainStationBll(Context context){
        this.dal = new YthTrainStationDal(context);
    }

    /**
     * Only the bulk insert rejects a null argument; insertTrainStaion passes a null bean through.
     */
    public void insertAllTrainStaion(List<TrainStationBean> beans){
        if (dal == null || beans == null){
            return;
        }
        dal.insertAllTrainStaion(beans);
    }

    public void insertTrainStaion(TrainStationBean bean){
        if (dal == null){
            return;
        }
        dal.insertTrainStaion(bean);
    }

    public List<TrainStationBean> queryAllStationInfo(){
        if (dal == null){
            return null;
        }
        return dal.queryAllStationInfo();
    }

    public List<TrainStationBean> queryStationByProvinceCode(String province){
        if (dal == null){
            return null;
        }
        return dal.queryStationByProvinceCode(province);
    }

    /**
     * Neither province nor condition is checked here, so null or empty values go to the DAL as
     * they are.
     */
    public List<TrainStationBean> searchTrainStationByCondition(String province,String condition){
        if (dal == null){
            return null;
        }
        return dal.searchTrainStationByCondition(province,condition);
    }

    public TrainStationBean queryStationById(int id){
        if (dal == null){
            return null;
        }
        return dal.queryStationById(id);
    }

    public List<String> queryAllProvinceCode(){
        if (dal == null){
            return null;
        }
        return dal.queryAllProvinceCode();
    }

    /**
     * Clears every station with no filter.
     */
    public void deleteAllStation(){
        if (dal == null){
            return;
        }
        dal.deleteAllStation();
    }

}
