/*
 * Loads images into ImageViews from three sources: a memory cache, a disk cache named by the MD5
 * of the address, and HTTP downloads run on a three-thread pool. display checks memory first;
 * otherwise the pool reads the disk file, downloading it first if it is missing, and posts the
 * result to the main thread. viewUrls drops late results for views that have been reused.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.net.dalnemex.cpzshandset.common.bitmap.core.BaseMemoryCacheImpl;
import cn.net.dalnemex.cpzshandset.common.bitmap.core.BitmapDisplayConfig;
import cn.net.dalnemex.cpzshandset.common.bitmap.core.IMemoryCache;
import cn.net.dalnemex.cpzshandset.common.bitmap.display.Displayer;
import cn.net.dalnemex.cpzshandset.common.bitmap.download.Downloader;
import cn.net.dalnemex.cpzshandset.common.config.SDCardConfig;
import cn.net.dalnemex.cpzshandset.common.util.MD5;

/**
 * 图片下载与显示服务：内存缓存 + 磁盘缓存（文件名为地址的MD5）+ 网络下载
 */
public class MBitmapService {
	private static MBitmapService instance;

	/**
	 * The memory cache size is one eighth of the maximum heap, in whatever unit the cache measures
	 * entries by. For a 256 MB heap that gives 33554432.
	 */
	private final IMemoryCache memoryCache = new BaseMemoryCacheImpl((int) (Runtime.getRuntime().maxMemory() / 8));
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 每个ImageView当前要显示的地址，列表复用时旧的结果不再显示 */
	private final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private String diskCachePath;

	private final Downloader downloader = new Downloader() {
		@Override
		public byte[] download(String uri) {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				// Both timeouts are ten seconds. A timeout throws an IOException, so download
				// returns null.
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				// Any status other than 200 counts as failure and returns null without reading the
				// body.
				if (conn.getResponseCode() != 200) {
					return null;
				}
				is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				is.close();
				return out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	private final Displayer displayer = new Displayer() {
		@Override
		public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
			((ImageView) view).setImageBitmap(bitmap);
		}

		@Override
		public void loadFailDisplay(View view, Bitmap bitmap) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	};

	private MBitmapService(Context context) {
		diskCachePath = SDCardConfig.getImageCachePath(context);
	}

	public static synchronized MBitmapService getInstance(Context context) {
		if (instance == null) {
			// Stores the application context, so the singleton does not keep an Activity alive.
			instance = new MBitmapService(context.getApplicationContext());
		}
		return instance;
	}

	/** 设置服务的磁盘缓存目录 */
	public static MBitmapService create(MBitmapService service, Context context, String diskCachePath) {
		// Changes the disk path of the shared instance, so every later read and write uses the new
		// directory. Files cached under the old path are no longer found.
		service.diskCachePath = diskCachePath;
		return service;
	}

	public void display(ImageView imageView, String url, Bitmap loadingBitmap) {
		display(imageView, url, loadingBitmap, loadingBitmap);
	}

	/** 显示地址url的图片：先取内存缓存，否则显示loadingBitmap并在后台从磁盘或网络加载，失败显示loadfailBitmap */
	public void display(final ImageView imageView, final String url, Bitmap loadingBitmap, Bitmap loadfailBitmap) {
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingBitmap(loadingBitmap);
		config.setLoadfailBitmap(loadfailBitmap);
		// Recorded before the cache check, so a load still running for this view's previous
		// address sees a mismatch and is dropped.
		viewUrls.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			displayer.loadCompletedisplay(imageView, cached, config);
			return;
		}
		imageView.setImageBitmap(config.getLoadingBitmap());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread. If the view has since been given another
						// address, this result is stale and is discarded.
						if (!url.equals(viewUrls.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							displayer.loadCompletedisplay(imageView, bitmap, config);
						} else {
							displayer.loadFailDisplay(imageView, config.getLoadfailBitmap());
						}
					}
				});
			}
		});
	}

	private Bitmap loadBitmap(String url) {
		File file = getCacheFile(url);
		// Downloads only when the file is missing. A file that exists but fails to decode is not
		// fetched again and yields null.
		if (!file.exists() && !justDownloadImage(url)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	/** 只把图片下载到磁盘缓存（在调用线程中执行），成功返回true */
	public boolean justDownloadImage(String url) {
		byte[] data = downloader.download(url);
		if (data == null) {
			return false;
		}
		File file = getCacheFile(url);
		file.getParentFile().mkdirs();
		// Writing to a per-thread temporary name and renaming afterwards keeps readers from
		// decoding a half-written file. It also keeps two threads downloading the same address
		// from sharing one temporary file.
		File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(data);
			out.close();
			out = null;
			return tmp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			// Deletes the temporary file on every path. After a successful rename the file no
			// longer exists, so this call does nothing.
			tmp.delete();
		}
	}

	/** 清除地址url的内存与磁盘缓存 */
	public void clearCache(String url) {
		memoryCache.remove(url);
		// Deletes the disk file, but a download still running for the same address can write it
		// again.
		getCacheFile(url).delete();
	}

	private File getCacheFile(String url) {
		return new File(diskCachePath, MD5.GetMD5Code(url));
	}
}
