/*
 * Wraps a Context so that database files resolve to a CpzsCommonHanset/config folder on external
 * storage. getDatabasePath builds the path and creates the folder and an empty file when they are
 * missing. Both openOrCreateDatabase overloads open whatever File that method returns. If external
 * storage is not mounted or the file cannot be created, the path comes back null.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ConfigDbContext extends ContextWrapper {
    private String dBFilePath = "";

    public ConfigDbContext(Context context) {
        super(context);
        // The base folder is fixed at construction. For example, with storage at
        // /storage/emulated/0 it becomes /storage/emulated/0/CpzsCommonHanset/config.
        dBFilePath = Environment.getExternalStorageDirectory()
                .getPath() + "/" + "CpzsCommonHanset"+ "/" + "config";
    }

    @Override
    public File getDatabasePath(String name) {
        // 判断是否存在sd卡
        boolean sdExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (!sdExist) {// 如果不存在,
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            // Returns null instead of falling back to another location, so opening the database
            // cannot succeed without mounted storage.
            return null;
        } else {// 如果存在
            String dbPath = dBFilePath + "/" + name;// 数据库路径
            File dirFile = new File(dBFilePath);
            // 判断文件夹是否存在,不存在就创建一个
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // 数据库文件是否创建成功
            boolean isFileCreateSuccess = false;

            // 判断文件是否存在，不存在则创建该文件
            File dbFile = new File(dbPath);
            if (!dbFile.exists()) {
                try {
                    // createNewFile leaves a zero-length file. SQLite treats that as a new empty
                    // database at version 0, so the helper's onCreate still runs on it.
                    isFileCreateSuccess = dbFile.createNewFile();// 创建文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                isFileCreateSuccess = true;
            }
            // 返回数据库文件对象
            if (isFileCreateSuccess) {
                return dbFile;
            } else {
                return null;
            }
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // Opens the File resolved by getDatabasePath directly, so only the name decides the
        // location.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name), null);
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler)
    {
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name), null);
        return result;
    }


}
