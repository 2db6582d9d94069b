/*
 * Test screen for the image cache. It builds an MBitmapService with an SD-card cache path when the
 * layout is requested, then looks up its views and registers the activity as click listener for
 * three buttons. Only the clear-cache button has a case in onClick; it clears the cached copy of
 * one fixed entry from Images.imageUrls.
 */
package cn.net.dalnemex.cpzshandset.test;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.config.SDCardConfig;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ProductImageAdapter;

/**
 * 测试界面
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	private ImageView image_show;
	/** 展示imageGridView */
	private GridView gv_test;
	private ProductImageAdapter adapter;

	private View btn_download_image, btn_download_show, btn_clear_cache;

	/**
	 * Created in init, so clearCache in onClick depends on loadView having run first.
	 */
	private MBitmapService bitmapService;

	@Override
	public int loadView() {
		// init runs here, before the layout id is returned, so context and bitmapService are set
		// before any click can reach onClick.
		init();
		return R.layout.activity_echo_test;
	}

	/**
	 * 初始化相关引用
	 */
	private void init() {
		// Kept so the service factory call below receives the activity as its Context.
		context = this;
		// 获取图片下载服务
		bitmapService = MBitmapService.create(
				MBitmapService.getInstance(context), context,
				SDCardConfig.getImageCachePath(context));
	}

	@Override
	public void initTitleView() {
	}

	@Override
	public void initView() {
		// image_show and gv_test are only looked up and stored; no code here fills them.
		btn_download_image = findViewById(R.id.btn_download_image);
		btn_download_show = findViewById(R.id.btn_download_show);
		image_show = (ImageView) findViewById(R.id.image_show);
		gv_test = (GridView) findViewById(R.id.gv_test);

		btn_clear_cache = findViewById(R.id.btn_clear_cache);
	}

	@Override
	public void initPresenter() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		// These buttons are null until initView has run, so this method needs that call first.
		// Clicks on the two download buttons reach onClick but match no case.
		btn_download_image.setOnClickListener(this);
		btn_download_show.setOnClickListener(this);
		btn_clear_cache.setOnClickListener(this);
	}

	/**
	 * 接收消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void onClick(View v) {
		// Only btn_clear_cache has a case; every other id falls through with no effect.
		switch (v.getId()) {
		case R.id.btn_clear_cache:
			LogUtil.v("echo", "清除图片缓存");
			// Index 10 is the eighth numbered test image (test8.png), because indices 0 to 2
			// belong to the first server.
			bitmapService.clearCache(Images.imageUrls[10]);
			break;
		}
	}
}
