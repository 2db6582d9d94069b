/*
 * Shows the upload-record screen. The BaseActivity template inflates the layout and finds the list
 * and the custom-display container. It then asks createService for an UploadStatusConstact
 * presenter and passes itself as the view. From then on the presenter drives the screen through
 * the view methods, supplying the list adapter, the title text and one custom view, while this
 * activity only handles the back button.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;

/** 
 * @ClassName: UploadStatusActivity 
 * @Description: 上传记录信息界面
 */
@SuppressLint({"SimpleDateFormat"})
public class UploadStatusActivity extends BaseActivity implements View.OnClickListener,UploadStatusConstact.View {
	private UploadStatusConstact.Presenter presenter;
	private ListView lv_upload_status;
	private TextView tv_title_common;
	private ViewGroup lin_upload_status_custom_display;

	@Override
	public void initData() {
	}
	@Override
	public int loadView() {
		return R.layout.activity_upload_status;
	}
	@Override
	public void initTitleView() {
		View iv_back = findViewById(R.id.image_title_back_common);
		iv_back.setVisibility(View.VISIBLE); // 显示返回按钮
		iv_back.setOnClickListener(this);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);// 标题
	}
	@Override
	public void initView() {
		lv_upload_status = (ListView) findViewById(R.id.lv_upload_status);
		lin_upload_status_custom_display = (ViewGroup) findViewById(R.id.lin_upload_status_custom_display);
	}
	@Override
	public void setListener() {
	}
	@Override
	public void initPresenter() {
		// Runs after initView in the BaseActivity order, so the view fields are already set if the
		// presenter calls the view methods at once; before that, the null checks in those methods
		// turn the calls into no-ops.
		presenter = createService.createUploadStatusPresenter(cacheG, this , this ,getIntent());
	}
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.image_title_back_common:
	            finish();
	            break;
	    }
	}
	@Override
	public void setPresenter(UploadStatusConstact.Presenter presenter) {
		// A null argument is ignored, so the presenter built in initPresenter stays in place.
		if(presenter!=null) this.presenter  = presenter;
	}
	@Override
	public void startAcForResult(int requestCode, Intent intent) { }
	@Override
	public void showMsgToast(String msg, int length) { }
	@Override
	public void setAdapter(BaseAdapter bAdapter) {
		if(lv_upload_status!=null&&bAdapter!=null)
			lv_upload_status.setAdapter(bAdapter);
	}
	@Override
	public void setPageTitle(String pageTitle) {
		if(tv_title_common!=null&&pageTitle!=null) 
			tv_title_common.setText(""+pageTitle);
	}
	@Override
	public void addCustomView(View customView) {
		if(lin_upload_status_custom_display!=null&&customView!=null){
			// Clearing the container first means each call replaces the previous custom view
			// instead of stacking a new one under it.
			lin_upload_status_custom_display.removeAllViews();
			lin_upload_status_custom_display.addView(customView);
		}
	}
}
