/*
 * Shows a list of plain strings as a drop-down in a popup window and reports the tapped row's
 * position to a listener. The constructor calls init, which inflates the spinner layout, sets
 * wrap-content size with a transparent background, and routes list clicks to onItemClick here.
 * setAdatper attaches a ListTextAdapter and keeps it. refreshData replaces its strings, but only
 * once an adapter is set and only when the list is non-null and the index is not -1.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.net.dalnemex.cpzshandset.R;

import java.util.List;

public class SpinnerTextPopWindow extends PopupWindow implements AdapterView.OnItemClickListener{
	//上下文
	private Context mContext;
	/**
	 * Looked up in init from the inflated layout; init runs in the constructor before any setter
	 * can be called.
	 */
	private ListView mListView;
	//列表适配器
	private ListTextAdapter mAdapter;
	//列表点击监听器
	private ListTextAdapter.IOnItemSelectListener mItemSelectListener;
	
	public SpinnerTextPopWindow(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	/**
	 * 为弹出窗口实现监听类
	 * 
	 * @param listener
	 */
	public void setItemListener(ListTextAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}
	
	/**
	 * 设置适配器
	 * @param adapter
	 */
	public void setAdatper(ListTextAdapter adapter) {
		mAdapter=adapter;
		// Storing the adapter lets refreshData forward new strings to it later.
		mListView.setAdapter(adapter);
	}

	private void init() {
		View view = null;

		// 获取spinner_window_layout布局View
		view = LayoutInflater.from(mContext).inflate(
				R.layout.spinner_window_layout, null);
		//设置布局
		this.setContentView(view);
		//设置窗口属性
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); 
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
		// Focusable so the popup receives key input while open.
		this.setFocusable(true);
		//透明背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//设置背景
		this.setBackgroundDrawable(dw);  
		//获取ListView视图
		mListView = (ListView) view.findViewById(R.id.lv_spinner);
		//设置条目点击监听
		mListView.setOnItemClickListener(this);
		
	}
	
	/**
	 * 替换条目数据
	 * @param texts
	 * @param selectIndex
	 */
	public void refreshData(List<String> texts,int selectIndex) {
		//如果传入的数据有效
		if (texts!=null&&selectIndex!=-1){
			//如果适配器不为空
			if (mAdapter!=null){
				//替换并刷新
				mAdapter.refreshData(texts, selectIndex);
			}
		}
	}
	/**
	 * 条目点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The popup is closed before the listener is told, and it closes even when no listener is
		// registered.
		this.dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(position);
		}
	}

}
