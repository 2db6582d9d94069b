/*
 * Saves dealer records received as LiqueurDealerBean into the dealerInfo table and reads them back
 * as DealerInfoBean. Before each write the name and the contact are also converted with Py4j's
 * getPreLetterPY and stored in namePY and contacterPY, and searchDealerByCondition matches namePY
 * alongside the name. Each method opens and closes its own handle from LiqueurDBHelper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.DealerDalImpl;
import cn.net.valsavik.prot.handset.bean.res.LiqueurDealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class LiqueurDealerDal extends DealerDalImpl {
    private LiqueurDBHelper helper;
    public LiqueurDealerDal(Context context){
        helper  = new LiqueurDBHelper(context);
    }

    @Override
    public void insertLiqueurDealer(LiqueurDealerBean liqueurDealerBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // An empty name or contact skips Py4j and stores an empty string in the PY column.
        String namePY = StrUtils.isEmpty(liqueurDealerBean.getName())? "" : py4j.getPreLetterPY(liqueurDealerBean.getName());
        String contactPY  = StrUtils.isEmpty(liqueurDealerBean.getContacter())? "" : py4j.getPreLetterPY(liqueurDealerBean.getContacter());
        // replace into removes any row that clashes on a unique or primary key and inserts this
        // one, rather than failing on the clash.
        db.execSQL("replace into dealerInfo (id,name,namePY,contacter,contacterPY,contact_phone,remark,sale_area,status) values (?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        liqueurDealerBean.getId(),
                        liqueurDealerBean.getName(),
                        namePY,
                        liqueurDealerBean.getContacter(),
                        contactPY,
                        liqueurDealerBean.getContacter_phone(),
                        liqueurDealerBean.getRemark(),
                        liqueurDealerBean.getSales_area(),
                        liqueurDealerBean.getStatus()
                });

        db.close();
    }

    @Override
    public void insertLiqueurDealerList(List<LiqueurDealerBean> liqueurDealerList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One Py4j instance and one database handle serve the whole list, and the handle is closed
        // once after the loop; a null list throws at the loop.
        Py4j py4j = new Py4j();
        for (LiqueurDealerBean dealerBean : liqueurDealerList) {
            String namePY = StrUtils.isEmpty(dealerBean.getName())? "" : py4j.getPreLetterPY(dealerBean.getName());
            String contactPY  = StrUtils.isEmpty(dealerBean.getContacter())? "" : py4j.getPreLetterPY(dealerBean.getContacter());
            db.execSQL("replace into dealerInfo (id,name,namePY,contacter,contacterPY,contact_phone,remark,sale_area,status) values (?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            dealerBean.getId(),
                            dealerBean.getName(),
                            namePY,
                            dealerBean.getContacter(),
                            contactPY,
                            dealerBean.getContacter_phone(),
                            dealerBean.getRemark(),
                            dealerBean.getSales_area(),
                            dealerBean.getStatus()
                    });
        }
        db.close();
    }

    @Override
    public void deleteAllDealer() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from dealerInfo");
        db.close();
    }

    @Override
    public DealerInfoBean queryDealerById(long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        DealerInfoBean bean = null;
        Cursor cursor = db.rawQuery("select * from dealerInfo where id=?",new String[]{String.valueOf(id)});
        // Only the first row is read; the result stays null when no dealer has this id.
        while (cursor.moveToNext()) {
            bean = getDealerBean(cursor);
            break;
        }
        cursor.close();
        db.close();
        return bean;
    }

    @Override
    public List<DealerInfoBean> queryAllDealer() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<DealerInfoBean> dealerInfoBeans = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from dealerInfo",null);
        while (cursor.moveToNext()) {
            dealerInfoBeans.add(getDealerBean(cursor));
        }
        cursor.close();
        db.close();
        return dealerInfoBeans;
    }

    @Override
    public List<DealerInfoBean> searchDealerByCondition(String strCondition) {
        // A null condition throws here. An empty one becomes %% and matches every row whose name
        // or namePY is not null.
        String cond = strCondition.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        List<DealerInfoBean> dealerInfoBeans = new ArrayList<>();
        // Substring match on either the stored name or its PY form.
        Cursor cursor = db.rawQuery("select * from dealerInfo where name LIKE ? OR namePY LIKE ?",
                new String[]{"%" + cond + "%", "%" + cond + "%"});
        while (cursor.moveToNext()) {
            dealerInfoBeans.add(getDealerBean(cursor));
        }
        cursor.close();
        db.close();
        return dealerInfoBeans;
    }

    @Override
    public DealerInfoBean getDealerBean(Cursor cursor) {
        DealerInfoBean dealerInfoBean = new DealerInfoBean();
        // namePY and contacterPY are not copied into the bean; here they are only used by the
        // search query.
        dealerInfoBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        dealerInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
        dealerInfoBean.setContacter(cursor.getString(cursor.getColumnIndex("contacter")));
        dealerInfoBean.setContacter_phone(cursor.getString(cursor.getColumnIndex("contact_phone")));
        dealerInfoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        dealerInfoBean.setSales_area(cursor.getInt(cursor.getColumnIndex("sale_area")));
        dealerInfoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return dealerInfoBean;
    }
}
