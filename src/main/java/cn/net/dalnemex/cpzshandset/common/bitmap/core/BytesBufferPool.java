/*
 * Keeps fixed-size byte buffers for reuse. get takes the last buffer recycled, or allocates a new
 * one when the list is empty. recycle resets offset and length, and keeps the buffer only while
 * fewer than mPoolSize are held. All three methods synchronize on the pool.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.core;

import java.util.ArrayList;

public class BytesBufferPool {
	
	public static class BytesBuffer {
		public byte[] data;
		public int offset;
		public int length;
		private BytesBuffer(int bufferSize) {
			data = new byte[bufferSize];
		}
	}
	
	private final ArrayList<BytesBuffer> mList;
	private final int mPoolSize;
	private final int mBufferSize;
	public BytesBufferPool(int poolSize, int bufferSize) {
		mList = new ArrayList<BytesBufferPool.BytesBuffer>(poolSize);
		mPoolSize = poolSize;
		mBufferSize = bufferSize;
	}
	
	public synchronized BytesBuffer get() {
		BytesBuffer buffer;
		int size = mList.size();
		if (size > 0) {
			buffer = mList.remove(size - 1);
		} else {
			buffer = new BytesBuffer(mBufferSize);
		}
		return buffer;
	}
	public synchronized void recycle(BytesBuffer buffer) {
		// A buffer of another size is dropped, so every pooled buffer holds exactly mBufferSize
		// bytes.
		if (buffer.data.length != mBufferSize) return;
		if (mList.size() < mPoolSize) {
			buffer.offset = 0;
			buffer.length = 0;
			mList.add(buffer);
		}
	}
	
	public synchronized void clear() {
		mList.clear();
	}
	

}
