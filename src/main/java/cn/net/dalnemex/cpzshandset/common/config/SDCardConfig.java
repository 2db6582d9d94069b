/*
 * Builds the app's storage paths from one root directory. The root comes from a cache entry
 * written by saveSDPath and read by getSDcardPath through CachePut and CacheGet, with
 * GetSdcardPath.getSDCardPath() as the fallback when the entry is empty. The directory getters
 * append ROOTDIR and a subfolder to that root, while getSDPathForLog works apart from the cache,
 * choosing external storage or the app data folder by mount state and creating the folder.
 */
package cn.net.dalnemex.cpzshandset.common.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.common.util.GetSdcardPath;

import java.io.File;
import java.util.Map;

public class SDCardConfig {

    private final static String CACHE_ROOT_PATH = "CpzsCommonHandset";
    /**
     * Cache name shared by saveSDPath and getSDcardPath; both must use it and the "sdPath" key for
     * a saved path to be read back.
     */
    private final static String CACHE_SDCONFIG = "sdConfig";

    public final static String ROOTDIR = "cn.net.dalnemex.cpzshandset";

    public static Map<String,String> getSDList(){
        return GetSdcardPath.getExternalStorageDirectory();//内置+可扩展
    }

    public static void saveSDPath(Context context,String path){
        String sdPath = path;
        // An empty or null path stores the default path rather than an empty value.
        if(TextUtils.isEmpty(sdPath)){
            sdPath = GetSdcardPath.getSDCardPath();
        }
        CachePut cp = new CachePut();
        cp.putCacheStringG(context, CACHE_SDCONFIG, "sdPath", sdPath);
    }

    /**
     * 根据需求获得缓存用的sd卡路径
     */
    public static String getSDcardPath(Context context){

        CacheGet cacheGet = new CacheGet();
        String cacheSdPath = cacheGet.getCacheStringG(context,CACHE_SDCONFIG,"sdPath");
        // The fallback is not written back, so each call with no saved path asks GetSdcardPath
        // again.
        if(TextUtils.isEmpty(cacheSdPath)){
            cacheSdPath = GetSdcardPath.getSDCardPath();
        }
        return cacheSdPath;
    }


    public static String getSDPathForLog() {
        String path = null;
        boolean sdCardExit = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdCardExit) {
            path = Environment.getExternalStorageDirectory() + "/" + CACHE_ROOT_PATH + "/cashLog/";
        } else {
            // Without mounted external storage the log goes under the app's internal data folder
            // named by ROOTDIR.
            path = "/data/data/" + ROOTDIR + "/cashLog/";
        }
        File dir = new File(path);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * These paths have no trailing slash. For example, "/mnt/sdcard" gives
     * "/mnt/sdcard/cn.net.dalnemex.cpzshandset/flush". A cached path that ends in "/" gives a
     * double slash.
     */
    public static String getStartSavePath(Context context){
        return getSDcardPath(context) + "/" + ROOTDIR + "/flush";
    }

    /**
     * 缓存主目录
     */
    public static String getCachePath(Context context){
        // These getters only build strings; unlike getSDPathForLog they create no directory.
        return getSDcardPath(context) + "/" + ROOTDIR + "/cache";
    }

    /**
     * 底层路径
     */
    public static String getBasePath(Context context){
        return getSDcardPath(context) + "/" + ROOTDIR;
    }

    //SD卡目录/cn.net.dalnemex.cpzshandset/files
    public static String getFileCachePath(Context context){
        return getSDcardPath(context) + "/" + ROOTDIR + "/files";
    }

    public static String getImageCachePath(Context context) {
        return getSDcardPath(context) + "/" + ROOTDIR + "/cache/image";
    }

}
