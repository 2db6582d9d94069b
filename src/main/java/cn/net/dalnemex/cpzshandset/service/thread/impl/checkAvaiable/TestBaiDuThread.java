package cn.net.dalnemex.cpzshandset.service.thread.impl.checkAvaiable;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class TestBaiDuThread implements Runnable {

    private Handler mHandler;

    public TestBaiDuThread(Handler mHandler) {
        this.mHandler = mHandler;

    }


    @Override
    public void run() {
        // Declared outside the try so that finally can disconnect it; it stays null if the URL or
        // openConnection fails.
        HttpsURLConnection mConnection = null;
        int responseCode;
        try {
            URL mURL = new URL("https://" + System.getProperty("server.host", "www.baidu.com") + "/");
            mConnection = (HttpsURLConnection) mURL.openConnection();
            mConnection.setRequestMethod("GET");
            mConnection.setDoOutput(false);
            mConnection.setDoInput(true);
            // Limits only the connection phase to 3000 ms; reading the response is not given a
            // timeout here.
            mConnection.setConnectTimeout(3000);
            mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            mConnection.connect();
            responseCode = mConnection.getResponseCode();
            // Strict equality means redirects such as 301 or 302 and any 2xx other than 200 count
            // as failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                LogUtil.i("echo", " 连接服务器成功");
                Message message = mHandler.obtainMessage(6);
                message.obj = "百度 连接成功";
                mHandler.sendMessage(message);


            } else {
                LogUtil.d("echo", "连接服务器失败");
                Message message = mHandler.obtainMessage(2);
                message.obj = "百度 连接失败";
                mHandler.sendMessage(message);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = "百度 连接失败";
            mHandler.sendMessage(message);

        } catch (IOException e1) {
            e1.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = "百度 连接失败";
            mHandler.sendMessage(message);

        } finally {
            // Skips disconnect when the exception came before a connection object existed.
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }

    }
}
