/*
 * A focusable drop-down popup that shows stations in a ListView and reports the picked position to
 * a listener. The constructor builds the content at once. setAdatper must be called before
 * refreshData has any effect, and a click closes the popup before the listener is called.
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
import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;

import java.util.List;

public class SpinerStationPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private SpinerStationAdapter mAdapter;
    private SpinerStationAdapter.IOnItemSelectListener mItemSelectListener;
    private Context mContext;

    public SpinerStationPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemListener(SpinerStationAdapter.IOnItemSelectListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

    public void setAdatper(SpinerStationAdapter spinerStationAdapter) {
        mAdapter = spinerStationAdapter;
        mListView.setAdapter(mAdapter);
    }

    /**
     * 隐藏弹出框列表
     */
    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * 初始化PopupWindow布局和ListView
     */
    private void init() {
        // Inflated with a null root, so the popup's own WRAP_CONTENT width and height set below
        // govern its size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent ColorDrawable, so the popup draws no visible background of its own.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mListView = (ListView) view.findViewById(R.id.lv_spinner);
        mListView.setOnItemClickListener(this);// 设置ListView条目的监听器
    }

    public void refreshData(List<StationManagerBean> sDetails, int lastId) {
        // The call is ignored when the list is null, when lastId is -1, or when no adapter has
        // been set yet.
        if (sDetails != null && lastId != -1 && mAdapter != null) {
            mAdapter.refreshData(sDetails, lastId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Dismissal comes first, so the listener runs with the popup already closed.
        this.dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }


}
