/*
 * Declares callbacks for a finished upload, progress by attachment type, and a failed upload.
 */
package cn.net.dalnemex.cpzshandset.common.util;

public interface UploadFileCallback {
	public void onUploadFileFinish(long attLogId, String fileLocalPath);

	public void onUploadFileProgress(int attType, long size);

	public void onUploadFileError(String fileLocalPath, long attLogId);
}
