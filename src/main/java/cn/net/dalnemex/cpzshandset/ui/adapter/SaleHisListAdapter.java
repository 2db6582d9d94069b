/*
 * Lists sale records, one SaleBean per row, or a single placeholder row when the list is empty.
 * The constructor chosen fixes what the area line shows: the city constructors give a sales region
 * through CityBll, the dealer constructor gives a dealer name through DealerBll, and showPurchaser
 * swaps the description for the purchaser. getView queries labelBll, and cityBll or dealerBll, on
 * every bind, so these lookups run each time a row is drawn. refreshData swaps the list and
 * notifies the ListView.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;

import java.util.List;

/**
 * 
 * @Description:销售的Adapter
 */
public class SaleHisListAdapter extends BaseAdapter {

	private List<SaleBean> beans;//需要显示的销售信息数据
	/**
	 * Fixed to the sale operation code and passed with each sale id when its labels are counted.
	 */
	private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();//操作的类型

	/**
	 * Each constructor assigns only one of cityBll and dealerBll; the other stays null, and its
	 * branch in getView is skipped.
	 */
	private CityBll cityBll;
	private DealerBll dealerBll;
	private SingleLabelBll labelBll;

	private int NO_DATE_VIEW = 0;//无数据时的item布局类型编号
	private int NORMAL_VIEW = 1;//正常数据的item布局类型编号

	/**
	 * Only the four-argument constructor can turn this on; when true, the description line shows
	 * the purchaser instead.
	 */
	private boolean showPurchaser = false;//显示采购方

	public SaleHisListAdapter(List<SaleBean> beans, SingleLabelBll labelBll, CityBll cityBll) {
		this.beans = beans;
		this.labelBll = labelBll;
		this.cityBll = cityBll;
	}

	/**创建可显示采购方的adapter*/
	public SaleHisListAdapter(List<SaleBean> beans, SingleLabelBll labelBll, CityBll cityBll, boolean showPurchaser) {
		this.beans = beans;
		this.labelBll = labelBll;
		this.cityBll = cityBll;
		this.showPurchaser = showPurchaser;
	}
	
	/**创建显示经销商的adapter*/
	public SaleHisListAdapter(List<SaleBean> beans,SingleLabelBll labelBll,DealerBll dealerBll){
		this.beans = beans;
		this.labelBll = labelBll;
		this.dealerBll = dealerBll;
	}

	/**
	 * @Title:refreshData
	 * @Description:刷新数据
	 * @param sales
	 */
	public void refreshData(List<SaleBean> sales) {
		this.beans = sales;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder is drawn.
		return beans.size() == 0 ? 1 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.size() == 0 ? position : beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return beans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}

	@Override
	public int getViewTypeCount() {
		return 2;//共2种布局
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View adapterView = null;
		final Context context = parent.getContext();
		if (getItemViewType(position) == NO_DATE_VIEW) {//没有数据时的视图
			adapterView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView) adapterView.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("还没有" + HandsetOperation.OPERATION_SALE_CONSTANT.getOptionName() + "数据，快去创建吧^_^");
		} else {//有数据时的视图
			ViewHolder holder;
			if (convertView == null) {
				adapterView = LayoutInflater.from(context).inflate(R.layout.adapter_sale_his_list_item, parent,
						false);
				holder = new ViewHolder();
				holder.lin_sale_adapter_item_root = adapterView.findViewById(R.id.lin_sale_adapter_item_root);//根布局
				holder.tv_sale_his_serial = (TextView) adapterView.findViewById(R.id.tv_sale_his_serial);//销售操作序号
				holder.tv_sale_his_describe = (TextView) adapterView.findViewById(R.id.tv_sale_his_describe);//描述
				holder.tv_sale_his_count = (TextView) adapterView.findViewById(R.id.tv_sale_his_count);//标签数量
				holder.tv_sale_his_status = (TextView) adapterView.findViewById(R.id.tv_sale_his_status);//提交状态
				holder.tv_sale_area = (TextView) adapterView.findViewById(R.id.tv_sale_area);//销售区域
				adapterView.setTag(holder);//赋值ViewHolder
			} else {
				adapterView = convertView;
				holder = (ViewHolder) adapterView.getTag();//取出ViewHolder
			}

			// The serial counts down: with 6 sales, position 0 shows 6 and position 5 shows 1.
			holder.tv_sale_his_serial.setText(beans.size() - position + "");//设置序号
			final SaleBean saleBean = beans.get(position);//取出数据值
			if (cityBll != null) {
				City city = cityBll.queryCityByCode(saleBean.getSales_area());//查找地区
				// An area code with no matching city is shown as 全国.
				String address = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
				holder.tv_sale_area.setText("销售区域：" + address);//销售区域
			}
			if (dealerBll != null) {
				DealerInfoBean dealer = dealerBll.queryDealerById(saleBean.getDealer_id());
				// A dealer id with no match is shown as 无.
				String dealerName = dealer == null ? "无":dealer.getName();
				holder.tv_sale_area.setText("经  销  商：" + dealerName);
			}
			if (showPurchaser) {//显示采购方
				// Purchaser and description each fall back to 无 when StringUtils.isEmpty reports
				// them empty.
				String purchaser = StringUtils.isEmpty(saleBean.getPurchaser()) ? "无" : saleBean.getPurchaser();
				holder.tv_sale_his_describe.setText("采  购  方：" + purchaser);
			} else {//显示描述
				String describe = StringUtils.isEmpty(saleBean.getDescribe()) ? "无" : saleBean.getDescribe();
				holder.tv_sale_his_describe.setText("销售描述：" + describe);//销售描述
			}
			// labelBll is used unconditionally, so the labelBll passed to any constructor must be
			// non-null.
			int labelCount = labelBll.queryLabelCountById(option_type, saleBean.getId());//操作的标签数量
			// With a plan, the count is read against it: 3 labels against a plan of 10 shows
			// 标签数量：3 / 10, while a plan of 0 or less shows only 3.
			if (saleBean.getPlan_num() > 0) {
				holder.tv_sale_his_count.setText("标签数量：" + labelCount + " / " + saleBean.getPlan_num());
			}else {
				holder.tv_sale_his_count.setText("标签数量：" + labelCount);
			}
			// Each branch sets both background and text so a recycled row never keeps the previous
			// record's colour; any status other than 0 is treated as a failure.
			if (saleBean.getStatus() == 0) {//未提交
				holder.lin_sale_adapter_item_root.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.tv_sale_his_status.setText("提交状态：未提交");
			} else {//提交失败
				holder.lin_sale_adapter_item_root.setBackgroundColor(context.getResources().getColor(
						R.color.adapter_item_error_color));
				holder.tv_sale_his_status.setText("提交状态：提交失败(错误码：" + saleBean.getError_code() + ")"+"\n原        因："
						+ ThreadReqTools.getErrorMsg(saleBean.getError_code()));
			}
		}

		return adapterView;
	}

	/**
	 * 
	 * @Description:销售操作记录显示的ViewHolder
	 */
	private class ViewHolder {
		private View lin_sale_adapter_item_root;//根布局
		private TextView tv_sale_his_serial;//操作序号
		private TextView tv_sale_area;//销售区域
		private TextView tv_sale_his_describe;//销售描述
		private TextView tv_sale_his_count;//标签数量
		private TextView tv_sale_his_status;//提交状态
	}

}
