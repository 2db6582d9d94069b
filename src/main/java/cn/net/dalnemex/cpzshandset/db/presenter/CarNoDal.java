/*
 * Declares storage for vehicle plate numbers. Online lists arrive as YunCarNumberBean and rows are
 * read back as CarNoBean, with listing, keyword search, an existence check and clearing.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.CarNoBean;
import cn.net.valsavik.prot.handset.bean.res.YunCarNumberBean;

import java.util.List;

public interface CarNoDal {

    /**
     * 查询车牌号
     *
     * @param cur
     * @return
     */
    CarNoBean getCarNoBean(Cursor cur);

    List<CarNoBean> queryAllCarNo();

    void deleteAllCarNo();

    List<CarNoBean> search(String keyword);

    boolean hasExistCarNo(String carNo);

    void insertOnlineCarNoList(List<YunCarNumberBean> carNumberList);
}
