/*
 * Uploads one local file as a multipart/form-data POST and reports progress and outcome through an
 * OnUploadProcessListener. Callers take the shared instance, set the listener, then call
 * uploadFile. Both overloads reject a missing file and pass on to toUploadFile. That method writes
 * one part header, streams the file in 1 KB chunks, closes the boundary and reads the response.
 * All network work and listener calls happen synchronously on the calling thread, and the normal
 * paths end with one onUploadDone carrying SUCCESS, NOFILE or SERVERERROR.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 上传文件至Server的方法
 */
public class UpCarPicture {
	private static final String TAG = "UploadUtil";
	private int readTimeOut = 10 * 1000; // 读取数据的超时时间
	private int connectTimeout = 10 * 1000; // 连接超时时间

	private static int requestTime = 0;

	private static final String CHARSET = "utf-8"; // 设置编码

	/**
	 * 上传成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * 文件不存在
	 */
	public static final int NOFILE = 0;
	/**
	 * 服务器出错
	 */
	public static final int SERVERERROR = 4;

	/**
	 * Made once when the class loads and reused for every upload; a random UUID is unlikely to
	 * appear inside the file bytes.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型

	private static UpCarPicture uploadUtil;

	private OnUploadProcessListener onUploadProcessListener;

	/**
	 * 获取UploadUtil实例
	 * 
	 * @return
	 */
	public static UpCarPicture getInstance() {
		// The instance is created on the first call, and later calls return the same object, so
		// the listener is shared by every caller.
		if (null == uploadUtil) {
			uploadUtil = new UpCarPicture();
		}
		return uploadUtil;
	}

	private UpCarPicture() {
	}


	/**
	 * 设置上传回调监听，上传前必须设置
	 * 
	 * @param onUploadProcessListener
	 */
	public void setOnUploadProcessListener(
			OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件
	 * @param fileType 文件名前缀
	 * @param filePath 文件路径
	 * @param orgId 表单字段名
	 * @param requestURL 请求的url
	 */
	public void uploadFile(String fileType, String filePath,String orgId,
			String requestURL) {


		if (null == filePath) {
			// The listener must already be set, or this call throws NullPointerException.
			onUploadProcessListener.onUploadDone(NOFILE, "文件不存在");
			return;
		}
		try {
			uploadFile(fileType,new File(filePath),orgId, requestURL);
		} catch (Exception e) {
			// Runtime exceptions escaping the upload end up here too and are reported as NOFILE,
			// not only missing files.
			onUploadProcessListener.onUploadDone(NOFILE, "文件不存在");
			e.printStackTrace();
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param fileType 文件名前缀
	 * @param file
	 *            需要上传的文件
	 * @param orgId 表单字段名
	 * @param requestURL
	 *            请求的url
	 */
	public void uploadFile(String fileType,File file, String orgId,String requestURL) {

		// A path that names no existing file is reported before any connection is opened.
		if (null == file || !file.exists()) {
			onUploadProcessListener.onUploadDone(NOFILE, "文件不存在");
			return;
		}

		toUploadFile(fileType,file, orgId, requestURL);

	}

	private void toUploadFile(String fileType,File file, String orgId,String requestURL) {
		requestTime = 0;

		String result = null;

		HttpURLConnection conn = null;
		try {
			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeOut);
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty(
					"user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// The boundary in this header must match the delimiters written into the body.
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";"
					+ "boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(
					conn.getOutputStream());

			StringBuffer sb = new StringBuffer();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);

			// The part's field name is orgId, and the filename gets fileType plus an underscore in
			// front, so "car" and "a.jpg" give "car_a.jpg". The part type is always image/jpeg.
			sb.append("Content-Disposition:form-data; name=\"" + orgId
					+ "\"; filename=\"" + fileType+"_"+file.getName() + "\"" + LINE_END);

			sb.append("Content-Type:image/jpeg" + LINE_END);
			sb.append(LINE_END);
			Log.i(TAG,sb.toString());
			String params = sb.toString();
			Log.i(TAG, file.getName() + "=" + params + "##");

			dos.write(params.getBytes());
			InputStream is = new FileInputStream(file);

			// The total size is passed as an int, so listeners can compare it with the running
			// count sent to onUploadProcess.
			onUploadProcessListener.initUpload((int) file.length());
			byte[] bytes = new byte[1024];
			int len = 0;
			int curLen = 0;
			try {
				while ((len = is.read(bytes)) != -1) {
					curLen += len;
					dos.write(bytes, 0, len);
					// curLen is cumulative; a 2500-byte file typically reports 1024, 2048 and
					// 2500.
					onUploadProcessListener.onUploadProcess(curLen);
				}
			} finally {
				is.close();
			}
			// The CRLF ends the file data, and then "--boundary--" closes the multipart body.
			dos.write(LINE_END.getBytes());
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
					.getBytes();
			dos.write(end_data);

			dos.flush();

			/**
			 * 获取响应码 200=成功 当响应成功，获取响应的流
			 */
			int res = conn.getResponseCode();
			Log.e(TAG, "服务器返回response code:" + res);
			// Only exactly 200 counts as success; any other code, including other 2xx codes, is
			// reported as SERVERERROR.
			if (res == 200) {
				Log.e(TAG, "提交成功");
				InputStream input = conn.getInputStream();
				InputStreamReader reader = new InputStreamReader(input, CHARSET);

				StringBuffer sb1 = new StringBuffer();
				int ch;
				// Reads one char at a time until end of stream, decoding with CHARSET.
				while ((ch = reader.read()) != -1) {
					sb1.append((char) ch);
				}
				result = sb1.toString();
				Log.e(TAG, "服务器返回信息 : " + result);
				onUploadProcessListener.onUploadDone(SUCCESS, result);
			} else {
				Log.e(TAG, "request error");
				result = "上传失败：code=" + res;
				onUploadProcessListener.onUploadDone(SERVERERROR, result);
			}
		} catch (MalformedURLException e) {
			result = "上传失败：error=" + e.getMessage();
			onUploadProcessListener.onUploadDone(SERVERERROR, result);
			e.printStackTrace();
		} catch (IOException e) {
			result = "上传失败：error=" + e.getMessage();
			onUploadProcessListener.onUploadDone(SERVERERROR, result);
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Runs on every path, so the connection is released after success or failure.
				conn.disconnect();
			}
		}
	}

}
