/*
 * Binds invoice records to TrayLabelItemView rows, and the constructor used decides how each row
 * is drawn. The first constructor keeps transid and the caller's type as transmode and leaves
 * isOnline false. The second stores an order id and the third a product id, and both of these set
 * isOnline, with transmode 3 or 4 respectively. onBindListItemVu then calls either the online or
 * the offline setter on the inherited vu, passing the whole list and the position.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.ui.adapter.base.BasePresenterAdapter;
import cn.net.dalnemex.cpzshandset.ui.vus.TrayLabelItemView;

import java.util.List;

public class TrayPresentAdapter extends BasePresenterAdapter<TrayLabelItemView>{
	private List<InvoiceBean> invoices;
	private Context context;
	private int transid;
	private long transLId;
	private long product_id;
	
	/**
	 * Holds the type argument from the first constructor, or 3 or 4 from the other two; only the
	 * offline binding passes it on.
	 */
	private int transmode;
	private boolean isOnline=false;
	
	/**
	 * 构造函数
	 * @param invoices 委托信列表
	 * @param type 创建标签类型
	 */
	public TrayPresentAdapter(Context context,List<InvoiceBean> invoices,int transid,int type){
		this.context=context;
		this.invoices=invoices;
		this.transid=transid;
		this.transmode=type;
	}
	
	/**
	 * 构造函数
	 * @param invoices 委托信列表
	 * @param transLId 订单id
	 */
	public TrayPresentAdapter(Context context,List<InvoiceBean> invoices,long transLId){
		this.context=context;
		this.invoices=invoices;
		this.transLId=transLId;
		this.transmode=3;
		this.isOnline=true;
	}
	/**
	 * 构造函数
	 * @param invoices 委托信列表
	 * @param product_id 产品id
	 */
	public TrayPresentAdapter(Context context,List<InvoiceBean> invoices,long product_id,long t){
		this.context=context;
		this.invoices=invoices;
		this.product_id=product_id;
		this.transmode=4;
		this.isOnline=true;
	}
	/**
	 * 方法描述：刷新数据
	 * @param invoices
	 */
	public void refreshData(List<InvoiceBean> invoices) {
		this.invoices = invoices;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return invoices.size();
	}

	@Override
	public Object getItem(int position) {
		return invoices.get(position);
	}

	@Override
	protected void onBindListItemVu(int position) {
		// Online rows get only the list, position and context; transid and transmode reach only
		// setInvoiceView.
		if(isOnline){
			vu.setOnlineInvoiceView(invoices, position ,context);
		}else{
		vu.setInvoiceView(invoices, position, context,transid,transmode);}

	}

	@Override
	protected Class<TrayLabelItemView> getVuClass() {
		return TrayLabelItemView.class;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever refreshData swaps the list.
		return position;
	}

	

}
