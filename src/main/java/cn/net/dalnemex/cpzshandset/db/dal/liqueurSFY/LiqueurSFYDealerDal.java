/*
 * Stores dealer records in the dealerInfo table of the LiqueurSFYDBHelper database and reads them
 * back as DealerInfoBean objects. The two insert methods write one row per bean, together with a
 * Py4j-derived key for the name and for the contact person. searchDealerByCondition matches the
 * input against both the name and that stored name key. Every read method maps rows through
 * getDealerBean. Each database method opens a handle from the helper and closes it before
 * returning, so no connection is kept between calls and the methods need no set order.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.DealerDalImpl;
import cn.net.valsavik.prot.handset.bean.res.LiqueurDealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYDealerDal extends DealerDalImpl {

    private LiqueurSFYDBHelper helper;

    public LiqueurSFYDealerDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
    }

    @Override
    public void insertLiqueurDealer(LiqueurDealerBean bean) {
        SQLiteDatabase database = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // When StrUtils.isEmpty reports the text empty, an empty key is stored and Py4j is not
        // called; otherwise the key comes from getPreLetterPY on that text.
        String namePy = StrUtils.isEmpty(bean.getName()) ? "" : py4j.getPreLetterPY(bean.getName());
        String contacterPy = StrUtils.isEmpty(bean.getContacter()) ? "" : py4j.getPreLetterPY(bean.getContacter());
        // replace into removes any stored row that clashes on a unique key before inserting, so
        // such a clash overwrites the row instead of failing. The id is boxed as Long and area and
        // status as Integer, bound in the order of the column list.
        database.execSQL("replace into dealerInfo (id,name,namePY,contacter,contacterPY,contact_phone,remark,sale_area,status)" +
                " values (?,?,?,?,?,?,?,?,?)",
                new Object[]{Long.valueOf(bean.getId()), bean.getName(), namePy, bean.getContacter(), contacterPy,
                        bean.getContacter_phone(), bean.getRemark(), Integer.valueOf(bean.getSales_area()),
                        Integer.valueOf(bean.getStatus())});
        database.close();
    }

    @Override
    public void insertLiqueurDealerList(List<LiqueurDealerBean> list) {
        // The list must be non-null, and an empty list opens and closes the database without
        // writing. Rows go in one statement at a time with no transaction, so if one fails, the
        // rows written before it stay stored.
        SQLiteDatabase database = helper.getWritableDatabase();
        // One Py4j instance serves the whole loop.
        Py4j py4j = new Py4j();
        for (LiqueurDealerBean bean : list) {
            String namePy = StrUtils.isEmpty(bean.getName()) ? "" : py4j.getPreLetterPY(bean.getName());
            String contacterPy = StrUtils.isEmpty(bean.getContacter()) ? "" : py4j.getPreLetterPY(bean.getContacter());
            database.execSQL("replace into dealerInfo (id,name,namePY,contacter,contacterPY,contact_phone,remark,sale_area,status)" +
                    " values (?,?,?,?,?,?,?,?,?)",
                    new Object[]{Long.valueOf(bean.getId()), bean.getName(), namePy, bean.getContacter(), contacterPy,
                            bean.getContacter_phone(), bean.getRemark(), Integer.valueOf(bean.getSales_area()),
                            Integer.valueOf(bean.getStatus())});
        }

        database.close();
    }

    @Override
    public void deleteAllDealer() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Deletes every dealer row but keeps the table.
        SQLiteStatement statement = database.compileStatement("delete from dealerInfo");
        statement.execute();
        statement.close();
        database.close();
    }

    @Override
    public DealerInfoBean queryDealerById(long id) {
        DealerInfoBean dealerInfoBean = null;
        SQLiteDatabase database = helper.getReadableDatabase();
        // Only the first matching row is mapped; when none matches, the method returns null, so
        // callers must check the result.
        Cursor cursor = database.rawQuery("select * from dealerInfo where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            dealerInfoBean = getDealerBean(cursor);
        }
        cursor.close();
        database.close();

        return dealerInfoBean;
    }

    @Override
    public List<DealerInfoBean> queryAllDealer() {
        SQLiteDatabase database = helper.getReadableDatabase();
        List<DealerInfoBean> dealerInfoBeanList = new ArrayList<DealerInfoBean>();
        Cursor cursor = database.rawQuery("select * from dealerInfo", null);
        while (cursor.moveToNext()) {
            dealerInfoBeanList.add(getDealerBean(cursor));
        }
        cursor.close();
        database.close();
        return dealerInfoBeanList;
    }

    @Override
    public List<DealerInfoBean> searchDealerByCondition(String name) {
        // name must be non-null. It is upper-cased and wrapped in %, so LIKE finds it anywhere in
        // the value: input "ab" becomes "%AB%".
        name = name.toUpperCase();
        SQLiteDatabase database = helper.getReadableDatabase();
        List<DealerInfoBean> dealerInfoBeanList = new ArrayList<DealerInfoBean>();
        String pattern = "%" + name + "%";
        // The same pattern binds to both placeholders, so a row matches on either its name or its
        // stored name key.
        Cursor cursor = database.rawQuery("select * from dealerInfo where name LIKE ? OR namePY LIKE ?", new String[]{pattern, pattern});
        while (cursor.moveToNext()) {
            dealerInfoBeanList.add(getDealerBean(cursor));
        }
        cursor.close();
        database.close();
        return dealerInfoBeanList;
    }

    @Override
    public DealerInfoBean getDealerBean(Cursor cursor) {
        DealerInfoBean dealerInfoBean = new DealerInfoBean();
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
