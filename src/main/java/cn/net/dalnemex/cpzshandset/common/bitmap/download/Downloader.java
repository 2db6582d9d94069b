/*
 * Declares one method that takes a URI string and returns its content as a byte array.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.download;

public interface Downloader {

	public byte[] download(String uri);

}
