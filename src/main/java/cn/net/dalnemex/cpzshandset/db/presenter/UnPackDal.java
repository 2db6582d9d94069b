package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.UnpackBean;

import java.util.List;

/**
 * Unpack records. insertUnpack returns an int id, and updateUnpackStatusById takes that id to set
 * the status and error code. hasExistUnpackLabel checks whether a label is already recorded.
 */
public interface UnPackDal {
    /**
     * 插入拆包记录
     */
    int insertUnpack(UnpackBean unpackBean);

    /**
     * 查询所有的拆包信息
     */
    List<UnpackBean> queryAllUnPackList();

    /**
     * 正序查询所有
     */
    List<UnpackBean> queryAllUnPackListASC();


    /**
     * 通过ID更新拆包记录
     */
    void updateUnpackStatusById(int status, int errorCode, int id);

    /**
     * 是否存在拆包标签
     */
    boolean hasExistUnpackLabel(String label);


    /**
     * 通过ID删除
     * @param unpackBean
     */
    void deleteUnpackById(UnpackBean unpackBean);

    /**
     * 从 Cursor 当前行读取拆包记录
     */
    UnpackBean getUnPackBean(Cursor cursor);

}
