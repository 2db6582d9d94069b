/*
 * Downloads an APK over HTTP into a folder on external storage and then opens the system installer
 * on that file. download stamps the file name with the day's date, kept in the static currentDate,
 * and installApk rebuilds the same name from that field. For that reason download has to run first
 * in the same process; otherwise currentDate is empty and installApk looks for
 * "tongyongban().apk". Progress is shown by setting the dialog maximum to the content length and
 * its progress to the running byte total.
 */
package cn.net.dalnemex.cpzshandset.service.apkupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import java.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 下载apk的manager
 */

public class DownloadManager {

    /**
     * Target folder: the external storage root plus "/CpzsCommonHandset/". The trailing slash lets
     * the file name be appended directly.
     */
    private static String downLoadFile= Environment.getExternalStorageDirectory()+"/CpzsCommonHandset/" ;

    /**
     * 下载apk
     * @param uriString 下载地址
     * @param pd 进度条框
     * @return
     * @throws Exception
     */
   static String currentDate = "";
    /**
     * Returns true once the whole body is written and false for any status other than 200, in
     * which case nothing is written. Network and file errors propagate as exceptions.
     */
    public static boolean download(String uriString, ProgressDialog pd) throws Exception {



       Date now=new Date();
        SimpleDateFormat nowDate = new SimpleDateFormat("yyyyMMdd");
        // Stored in the static field so installApk can rebuild the name; the pattern yields an
        // eight-digit stamp, giving "tongyongban(yyyyMMdd).apk". A download on a later day changes
        // which file installApk opens.
        currentDate = nowDate.format(now);

        URL url = new URL(uriString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
        // Connect timeout of 5000 ms. getResponseCode below is what actually opens the connection
        // and sends the request.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            // getContentLength gives -1 when the server sends no length, and the dialog maximum is
            // set from it unchanged.
            int length = conn.getContentLength();
            pd.setMax(length);
            InputStream is = conn.getInputStream();
            FileOutputStream fos = null;
            try {
            Log.i("下载路径", downLoadFile);
            File Path =new File(downLoadFile);
            if (!Path.exists()){
                // mkdir creates only the last folder level. If it fails, opening the
                // FileOutputStream below throws.
                Path.mkdir();
            }
            // Same name that installApk builds. An existing file with this name is overwritten.
            File file = new File(downLoadFile+"tongyongban"+"("+currentDate+")"+".apk");
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            int total = 0;
            // Copies up to 1024 bytes per read and adds each read to total. For example, a
            // 3000-byte body read in full buffers gives progress 1024, 2048, then 3000.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
            } finally {
                // The nested finally closes the input stream even when closing the file stream
                // throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
            return true;
        } else {
            return false;
        }
        } finally {
            // Runs on every path, including the false return and any exception.
            conn.disconnect();
        }

    }

    /**
     * 取网络地址的文件名
     * @param url url
     * @return
     */
    public static String getFileName(String url) {
        // Returns the text after the last '/', so "a/b/c.apk" gives "c.apk". With no slash,
        // lastIndexOf gives -1, so the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 安装apk
     * @param mContext
     * @param ui 升级的实体:version,url,description
     */
    public static void installApk(Context mContext,UpdateInfoEntity ui) {
        getFileName(ui.getUrl());
        // Relies on currentDate having been set by download in this process.
        File apkFile = new File(downLoadFile+"tongyongban"+"("+currentDate+")"+".apk");
        Log.i("showfile",apkFile.toString());

        if (Build.VERSION.SDK_INT>=24) {//判读版本是否在7.0以上

            Uri apkUri = FileProvider.getUriForFile(mContext, "cn.net.dalnemex.cpzshandset.pro.fileprovider", apkFile);
            //在AndroidManifest中的android:authorities值
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // setFlags replaces the flags added on the line above, so the next line re-adds the
            // read grant. The intent ends with NEW_TASK plus read permission.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile),
                    "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }

}
