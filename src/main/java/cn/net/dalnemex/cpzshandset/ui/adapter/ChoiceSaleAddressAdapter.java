/*
 * Feeds a spinner-style list of regions at one level, province, city or area, chosen by
 * currentLevel. When hasCountry is set, an extra first row is added and every city index shifts by
 * one: position 0 shows 全国 at province level or 未选择 at the other levels. getCount, getItem and
 * both show methods must agree on that offset, so changing hasCountry through setCountryArea
 * changes all of them together.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;

import java.util.List;

/**
 * ChoiceSaleAddressAdapter Description:
 * currentLevel 1 省级 2市级 3 县级
 */

public class ChoiceSaleAddressAdapter extends BaseAdapter
{
	public static interface IOnItemSelectListener
	{
		public void onItemClick(int type);
	}

	public ChoiceSaleAddressAdapter(List<City> citys,int currentLevel,boolean hasCountry)
	{
		this.citys = citys;
		this.currentLevel = currentLevel;
		this.hasCountry = hasCountry;
	}
	
	
	/**
	 * Only sets the flag; nothing here calls notifyDataSetChanged, so the new row count and offset
	 * show on the list's next refresh.
	 */
	public void setCountryArea(boolean hasCountry) {
		this.hasCountry = hasCountry;
	}
 
	public void refreshData(List<City> citys) {
		this.citys = citys;
		notifyDataSetChanged();
	}

	private int currentLevel = 1;
	private boolean hasCountry = true;

	@Override
	public int getCount()
	{
		if (hasCountry) {
			
			return citys.size()+1;
		}else {
			return citys.size();
		}
	}

	/**
	 * Returns the boxed position for the extra first row, and a City only when hasCountry is set:
	 * with it, position 3 gives citys.get(2); without it, every position returns the position
	 * itself.
	 */
	@Override
	public Object getItem(int position)
	{
		if (hasCountry) {
			if (position == 0) 
			{
				return  position;
			}else
			{
				return  citys.get(position-1);
			}
		}else {
			return position;
		}
		
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public static class ViewHolder
	{
		public TextView tv_spinner_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (null == convertView)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_item_layout, parent, false);
			holder = new ViewHolder();
			holder.tv_spinner_item = (TextView) convertView.findViewById(R.id.tv_spinner_item);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		if (!hasCountry) {
			showNoCountryView(holder.tv_spinner_item,  position);
		}else {
			showHasCountryView(holder.tv_spinner_item,  position);
		}
		 

		return convertView;
	}
	
	/**
	 * Any currentLevel other than 1 or 2 falls to the area branch; a null name is shown as an
	 * empty string.
	 */
	private void showHasCountryView(TextView view ,int position){
		if (currentLevel == 1) {//省级控件
			if (position==0) {
				view.setText("全国");
			}else {
				view.setText(citys.get(position-1).getProvinceName()!=null?citys.get(position-1).getProvinceName():"");
			}
			
		}else if(currentLevel == 2){//市级控件
			if (position==0) {
				view.setText("未选择");
			}else {
				view.setText(citys.get(position-1).getCityName()!=null?citys.get(position-1).getCityName():"");
			}
			
		}else{//县级控件
			if (position==0) {
				view.setText("未选择");
			}else {
				view.setText(citys.get(position-1).getAreasName()!=null?citys.get(position-1).getAreasName():"");
			}
			
		}
	}
	
	
	/**
	 * Same mapping without the offset: position n reads citys.get(n).
	 */
	private void showNoCountryView(TextView view ,int position){
		if (currentLevel == 1) {//省级控件
			view.setText(citys.get(position).getProvinceName()!=null?citys.get(position).getProvinceName():"");
		}else if(currentLevel == 2){//市级控件
			view.setText(citys.get(position).getCityName()!=null?citys.get(position).getCityName():"");
		}else{//县级控件
			view.setText(citys.get(position).getAreasName()!=null?citys.get(position).getAreasName():"");
		}
	}
	
	
	

	private List<City> citys;

	 

}
