/*
 * Lets the user pick an image from any app that answers ACTION_GET_CONTENT, then decodes it at
 * reduced size and writes it as a JPEG. onCreate launches the picker, and onActivityResult passes
 * the chosen Uri to saveScaled, which returns the saved path or null. Every path through
 * onActivityResult ends in finish(), so the caller gets a result only when saving worked.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.net.dalnemex.cpzshandset.common.bitmap.config.BitmapPathConfig;
import cn.net.dalnemex.cpzshandset.common.config.Config;

/**
 * 选择合同照片：从相册（或系统提供的图片来源）选一张图，缩小到长边不超过MAX_SIDE像素，
 * 以JPEG存到照片目录（BitmapPathConfig.getSDCardFile），
 * 以结果码Config.CROP_IMAGE_RESULT_CODE(20001)返回，路径在extra "selectedImage"中。
 * 取消或失败时不带结果关闭。
 */
public class ContractImageActivity extends Activity {
	/**
	 * Matched in onActivityResult so that only this pick's result is handled.
	 */
	private static final int PICK_IMAGE_REQUEST_CODE = 1;
	/**
	 * Sample sizes are powers of two, so the decoded image can come out well under this limit.
	 */
	private static final int MAX_SIDE = 1600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips the launch when the activity is recreated, so a second picker is not opened.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press, a failed pick or data without a Uri falls straight through to finish()
		// with no result set.
		if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = saveScaled(data.getData());
			if (path != null) {
				setResult(Config.CROP_IMAGE_RESULT_CODE, new Intent().putExtra("selectedImage", path));
			} else {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	/** 缩小并保存图片，返回文件路径，失败返回null */
	private String saveScaled(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			options.inSampleSize = 1;
			// Integer division. For a 4000x3000 image: 4000/1 and 4000/2 are both over 1600, and
			// 4000/4 = 1000 is not, so inSampleSize becomes 4 and the image decodes to about
			// 1000x750.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			is = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			// Null means the data could not be decoded as an image.
			if (bitmap == null) {
				return null;
			}
			BitmapPathConfig.createSDCardFile(this);
			// The timestamp gives each save a new file name, unless two saves fall in the same
			// millisecond.
			File file = new File(BitmapPathConfig.getSDCardFile(this, "contract_" + System.currentTimeMillis() + ".jpg"));
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality 85 on the 0–100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			// Only the path is returned, so the pixel memory is released here.
			bitmap.recycle();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
