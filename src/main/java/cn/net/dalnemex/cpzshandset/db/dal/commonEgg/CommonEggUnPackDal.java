/*
 * Stores unpack records in the unpackInfo table, each holding one label_id with a status and an
 * error code. insertUnpack returns the new row id, which updateUnpackStatusById and
 * deleteUnpackById take to find the row again. hasExistUnpackLabel checks for any row with an
 * exact label_id. Listing reads rows through getUnPackBean in either id order, and each method
 * opens and closes its own database.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UnpackBean;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UnPackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonEggUnPackDal extends UnPackDalImpl {

    private CommonEggDBHelper helper;

    public CommonEggUnPackDal(Context context) {
        helper = new CommonEggDBHelper(context);
    }

    /**
     * 判断标签是否存在
     *
     * @param label_id 标签id
     * @return true:存在 false：不存在
     */
    @Override
    public boolean hasExistUnpackLabel(String label_id) {
        boolean flag = false;
        int count = 0;
        /**
         * 先在表unpackInfo里面查找是否存在标签记录
         */
        SQLiteDatabase db = helper.getReadableDatabase();
        // Exact label_id match only. count(id) always yields one row, so the loop reads a single
        // value.
        Cursor cursor = db.rawQuery("select count(id) as count from unpackInfo where label_id=?", new String[]{label_id});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        if (count > 0) {
            flag = true;
        }
        cursor.close();
        db.close();

        return flag;
    }

    /**
     * 获取所有拆零信息
     *
     * @return List所有的拆零列表List
     */
    @Override
    public List<UnpackBean> queryAllUnPackList() {
        List<UnpackBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Highest id first; queryAllUnPackListASC returns the same rows lowest id first.
        Cursor cursor = db.rawQuery("select * from unpackInfo order by id desc", null);
        while (cursor.moveToNext()) {
            list.add(getUnPackBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 获取所有拆零信息-顺序
     *
     * @return List所有的拆零列表List
     */
    @Override
    public List<UnpackBean> queryAllUnPackListASC() {
        List<UnpackBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from unpackInfo order by id asc", null);
        while (cursor.moveToNext()) {
            list.add(getUnPackBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Cursor游标返回数据库表数据
     *
     * @param cursor Cursor
     * @return 结构实体类UnpackBean
     */
    @Override
    public UnpackBean getUnPackBean(Cursor cursor) {
        // The cursor must be on a row and must include all five columns. createDate is read here
        // but is never written by this class.
        UnpackBean unpackBean = new UnpackBean();
        unpackBean.setId(cursor.getInt(cursor.getColumnIndex("id")));          //主键id
        unpackBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));  //标签id
        unpackBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));    //处理状态
        unpackBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));  //错误码
        unpackBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate"))); //创建时间
        return unpackBean;
    }

    /**
     * 拆零更新
     */
    @Override
    public void updateUnpackStatusById(int status, int error_code, int id) {
        SQLiteDatabase db=helper.getWritableDatabase();
        String strSQL="update unpackInfo set status=?,error_code=? where id=?";
        // Only status and error_code change; label_id is left as stored.
        db.execSQL(strSQL, new Object[]{status,error_code,id});
        db.close();
    }
    /**
     * 拆零删除
     */
    @Override
    public void deleteUnpackById(UnpackBean unpackBean) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from unpackInfo where id=?", new Object[]{unpackBean.getId()});
        db.close();
    }
    /**
     * 拆零新建
     */
    @Override
    public int insertUnpack(UnpackBean unpackBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = -1;
        // Writes label_id, status and error_code with no existence check; id and createDate come
        // from the table.
        db.execSQL("insert into unpackInfo (label_id,status,error_code) values (?,?,?)",new Object[]{unpackBean.getLabel_id(),unpackBean.getStatus(),unpackBean.getError_code()});
        // last_insert_rowid() is per connection, so it must run on this db before close. The query
        // returns one identical row per table row, and only the first is read. id stays -1 only
        // when no row is returned.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from unpackInfo",null);
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);//取出插入数据的主键
        }
        cursor.close();
        db.close();
        return id;
    }

}
