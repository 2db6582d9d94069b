/*
 * Template base for the app's screens. onCreate sets up the window, creates a fresh
 * ConfigCreateService and CacheGet, and registers the activity with the application. It then calls
 * the six abstract hooks in a fixed order that subclasses rely on. It also tracks the current
 * ActionMode so that a paused screen closes it.
 */
package cn.net.dalnemex.cpzshandset.ui.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Window;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;

import cn.net.dalnemex.cpzshandset.MyHandsetApp;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;

/** 
 * @ClassName: BaseActivity 
 * @Description: Activity基类用于获取数据和数据显示
 */
public abstract class BaseActivity extends Activity {
	/**
	 * bContext 界面基本页面上下文环境
	 * cacheG 对象缓存管理
	 */
	protected Activity bContext;

	/**
	 * A new instance is made for each activity, and subclasses hand it to the presenter factories
	 * in createService.
	 */
	public CacheGet cacheG;
	/**
	 * createService - 手机端模块对象实例配置化创建
	  */
	public ConfigCreateService createService;
	private Context context = this;
	private ActionMode mActionMode;
	/** 获得全局Application程序实例 **/
	private MyHandsetApp locationApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus(); // 设置沉浸式状态栏
		// Window features must be requested before setContentView, which is why this runs ahead of
		// loadView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 页面锁定竖屏显示
		bContext = this;
		createService = new ConfigCreateService(); // 创建服务
		cacheG = new CacheGet(); // 缓存管理
		//将每个Activity添加到List并记录，用于之后的全部退出
        locationApplication = (MyHandsetApp) getApplication() ;
        // Registration happens before any hook runs, so the application's list already holds this
        // activity when exitApplication is later called.
        locationApplication.addActivity(this);
		this.setContentView(loadView()); // 绑定布局文件  
		initTitleView(); // 初始化界面标题控件
		this.initView(); // 初始化界面控件
		// Order matters: views are found before the presenter is built, and listeners are set
		// after it, so click handlers that forward to the presenter have one; initData runs last.
		this.initPresenter(); // 初始化业务处理对象
		this.setListener(); // 设置界面控件事件监听
		this.initData(); // 初始化界面布局
	}
	@Override
	public void onActionModeStarted(ActionMode mode) {
		super.onActionModeStarted(mode);
		mActionMode = mode;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Any action mode still open is finished when the screen leaves the foreground; the
		// framework then calls onActionModeFinished, which clears the field.
		endActionMode();
	}
	private void endActionMode() {
		if (null != mActionMode) {
			mActionMode.finish();
		}
	}
	@Override
	public void onActionModeFinished(ActionMode mode) {
		super.onActionModeFinished(mode);
		mActionMode = null;
	}
	// 设置布局-任务实现
	public abstract int loadView();
	// 初始化界面控件-任务实现
	public abstract void initView();
	// 初始化界面标题-任务实现
	public abstract void initTitleView();
	// 初始化业务处理-任务实现
	public abstract void initPresenter();
	// 设置界面控件事件监听-任务实现
	public abstract void setListener();
	// 初始化界面布局-任务实现
	public abstract void initData();
	public void exitApplication() {
    	locationApplication.exitApplication() ;
    }
	/**
	 * 设置状态栏全透明
	 */
	@TargetApi(19)
	private void setTranslucentStatus() {
		// Below API 19 these flags are unavailable, so the window is left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			//取得窗口属性
			Window win = getWindow();
			//窗口属性强制添加FLAG_TRANSLUCENT_STATUS标志位
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//窗口属性强制添加FLAG_TRANSLUCENT_NAVIGATION标志位
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
}
