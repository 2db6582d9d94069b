/*
 * Fills StationListItemView rows from a list of station entries using the presenter-style base
 * adapter. onBindListItemVu hands each entry and its position to the inherited vu for display.
 * refreshData swaps the whole list and asks the list view to redraw.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import cn.net.dalnemex.cpzshandset.ui.adapter.base.BasePresenterAdapter;
import cn.net.dalnemex.cpzshandset.ui.vus.StationListItemView;

import java.util.List;

//站点列表适配器
public class StationPresentAdapter<T> extends BasePresenterAdapter<StationListItemView> {
	//数据源
	private List<Class<T>> datas;
	
	//构造函数
	public StationPresentAdapter(List<Class<T>> datas){
		this.datas=datas;
	}
	//刷新数据
	public void refreshData(List<Class<T>> datas){
		//替换数据源
		this.datas=datas;
		//刷新数据
		notifyDataSetChanged();
		
	}
	//获取项目数量
	@Override
	public int getCount() {
		// Reads the list directly, so the list passed in must not be null.
		return datas.size();
	}

	//获取项目内容
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}


	//绑定条目视图数据
	@Override
	protected void onBindListItemVu(int position) {
		// Each row receives its own entry plus its position.
		vu.setStationView(datas.get(position), position);
	}

	//获取条目视图类
	@Override
	protected Class<StationListItemView> getVuClass() {
		return StationListItemView.class;
	}


	//获取项目ID
	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever the list is replaced.
		return position;
	}

}
