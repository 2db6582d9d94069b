/*
 * Saves and reads returned-goods records through a ReturnedGoodsDal. Records can be inserted by
 * account or from a bean, have status and submitStatus updated by id, and be read back by id.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ReturnedGoodsBean;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYReturnedGoodsDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ReturnedGoodsDal;

public class ReturnedGoodsBll {
    private ReturnedGoodsDal dal;

    public ReturnedGoodsBll(Context context) {
        // Unlike the other wrappers, the DAL is created directly as a LiqueurSFYReturnedGoodsDal
        // instead of coming from a configuration factory with a CacheGet.
        dal = new LiqueurSFYReturnedGoodsDal(context);
    }

    public int insertReturnedGoodsByAccount() {
        if (dal == null) {
            // Both insert methods return 0 when there is no DAL.
            return 0;
        }
        return dal.insertReturnedGoodsByAccount();
    }

    public int insertReturnedGoods(ReturnedGoodsBean returnedGoodsBean) {
        if (dal == null) {
            return 0;
        }
        return dal.insertReturnedGoods(returnedGoodsBean);
    }

    public void updateReturnedGoodsSubmitStatus(int id, int status, int submitStatus) {
        if (dal == null) {
            return;
        }
        dal.updateReturnedGoodsSubmitStatus(id, status, submitStatus);
    }

    public ReturnedGoodsBean queryReturnedGoodsById(int id) {
        if (dal == null) {
            return null;
        }
        return dal.queryReturnedGoodsById(id);
    }
}
