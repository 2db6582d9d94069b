package cn.net.dalnemex.cpzshandset.common.util;

/**
 * 文件上传进度与结果回调（见UpCarPicture）
 */
public interface OnUploadProcessListener {

	/** 上传结束，responseCode为UpCarPicture.SUCCESS/NOFILE/SERVERERROR */
	void onUploadDone(int responseCode, String message);

	/** 已上传的字节数 */
	void onUploadProcess(int uploadSize);

	/** 开始上传，fileSize为文件字节数 */
	void initUpload(int fileSize);
}
