/*
 * Lists truck invoice records, with a single placeholder row when there are none, and lays out
 * each record according to viewStyle. Count, item and row type all branch on an empty aBeans, so
 * the placeholder keeps its own view type out of the two reported. For a record row, getView
 * builds or reuses a ViewHolder, sets the serial and creation time, and then fills the second line
 * by viewStyle. It ends by setting the truck number and submission status. In style 2 the
 * responsible person's name is looked up through a UserLoginBll that is created on first use and
 * then kept.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

/**
 * 描述：委托信列表适配器类
 *
 */
public class TruckInvoiceListAdapter extends BaseAdapter{
	//空视图状态
	private int NO_DATE_VIEW = 0;
	//常规视图状态
	private int NORMAL_VIEW = 1;

	private List<TruckInvoiceBean> aBeans;
	
	/**
	 * Created lazily in getView from the parent's context, then reused for every later row.
	 */
	private UserLoginBll loginBll;
	
	//列表显示样式
	private int viewStyle = 1;
	
	//构造函数
	public TruckInvoiceListAdapter(List<TruckInvoiceBean> data, int viewStyle) {
		this.aBeans = data;
		// 1 shows the shipping group; 2 shows the responsible person and the operation mode; 3
		// shows order number and consignee; any other value shows the order number.
		this.viewStyle = viewStyle;
	}
	/**
	 * 方法描述：刷新数据
	 * @param data
	 */
	public void refreshData(List<TruckInvoiceBean> data) {
		this.aBeans = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still gives one row so the placeholder is shown; 4 records give 4 rows.
		return aBeans.size() == 0 ? 1 : aBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return aBeans.size() == 0 ? position : aBeans.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return aBeans.size() == 0 ? NO_DATE_VIEW : NORMAL_VIEW;
	}
	
	/**
	 * 描述：ViewHolder内部类
	 *
	 */
	private class ViewHolder {
		//委托信序列号
		private TextView tv_invoice_serial;
		//委托信单号
		private TextView tv_invoice_list_invoiceno;
		//委托信创建时间
		private TextView tv_invoice_list_time;
		//委托信提交状态
		private TextView tv_invoice_list_status;
		//委托信车牌号
		private TextView tv_invoice_list_trainno;
		//操作模式
		private TextView tv_invoice_option_mode;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, so placeholder and record rows are
		// recycled separately.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		if(getItemViewType(position) == NO_DATE_VIEW) { //无数据列表项状态
			// The placeholder is inflated on every call rather than reusing convertView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_no_data_view, parent, false);
			TextView tv_no_data_tips = (TextView)convertView.findViewById(R.id.tv_no_data_tips);
			tv_no_data_tips.setText("还没有数据，快去创建吧^_^");
		} else { //正常列表项状态
			ViewHolder viewHolder = null;
			//当View为空时创建
			if (convertView == null) {
				// Shares the adapter_train_invoice_item layout, which must therefore also contain
				// tv_invoice_option_mode.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_train_invoice_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_invoice_serial = (TextView) convertView.findViewById(R.id.tv_invoice_serial);
				viewHolder.tv_invoice_list_invoiceno = (TextView) convertView.findViewById(R.id.tv_invoice_list_invoiceno);
				viewHolder.tv_invoice_list_time = (TextView) convertView.findViewById(R.id.tv_invoice_list_time);
				viewHolder.tv_invoice_list_status = (TextView) convertView.findViewById(R.id.tv_invoice_list_status);
				viewHolder.tv_invoice_list_trainno = (TextView) convertView.findViewById(R.id.tv_invoice_list_trainno);
				viewHolder.tv_invoice_option_mode = (TextView) convertView.findViewById(R.id.tv_invoice_option_mode);
				// Tagging the holder lets a recycled row skip the lookups above.
				convertView.setTag(viewHolder);
			} else { //利用历史缓存对象
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Counts down from the list size: with 4 records, position 0 shows 4 and position 3
			// shows 1.
			viewHolder.tv_invoice_serial.setText(""+(aBeans.size()-position)); //委托信序列号
			TruckInvoiceBean bean = aBeans.get(position);
			// The time is set first so style 3 can overwrite this same line with the consignee
			// name.
			viewHolder.tv_invoice_list_time.setText("创建时间："+bean.getTimestamp()); // 委托信创建时间
			// Style 3 hides the operation-mode line and puts the consignee on the time line; the
			// chain below tests only styles 2 and 1, so style 3 also reaches the final else, which
			// writes the order number again.
			if(viewStyle == 3) {
				viewHolder.tv_invoice_option_mode.setVisibility(View.GONE);
				if(loginBll == null)
					loginBll = new UserLoginBll(context);
				viewHolder.tv_invoice_list_invoiceno.setText("订  单  号："+bean.getOrderno()); // 委托信单号
				viewHolder.tv_invoice_list_time.setText("单位名称："+bean.getConsignee()); // 收货单位名称
			}
			if(viewStyle == 2) {
				// Style 2 shows the operation-mode line: option_mode 1 gets the tray shipping
				// text, and any other value gets the single-label text.
				viewHolder.tv_invoice_option_mode.setVisibility(View.VISIBLE);
				if(loginBll == null)
					loginBll = new UserLoginBll(context);
				// The account lookup uses the record's responsible person id, and a null result
				// shows 无 in place of a name.
				ResponsibleUserInfoBean userInfoBean = loginBll.queryUserInfoByAccount(bean.getResponsiblePersonId());
				if(userInfoBean != null)
					viewHolder.tv_invoice_list_invoiceno.setText("负  责  人："+userInfoBean.getUsername()); // 委托信负责人
				else viewHolder.tv_invoice_list_invoiceno.setText("负  责  人："+"无"); // 委托信负责人
				// 委托信操作模式
				if(bean.getOption_mode() == 1)
					viewHolder.tv_invoice_option_mode.setText("操作方式："+"托盘发货");
				else viewHolder.tv_invoice_option_mode.setText("操作方式："+"单标发货");
			} else if(viewStyle == 1) {
				// Style 1 puts the shipping group on the line that other styles use for the order
				// number.
				viewHolder.tv_invoice_list_invoiceno.setText("发运班组："+bean.getGruopInfo()); // 发运班组
			} else {
				viewHolder.tv_invoice_list_invoiceno.setText("订  单  号："+bean.getOrderno()); // 委托信单号
			}
			viewHolder.tv_invoice_list_trainno.setText("车  牌  号："+bean.getTruckno()); // 委托信车牌号
			
			// Status 0 shows not submitted; any other status shows the error code and the message
			// ThreadReqTools.getErrorMsg maps it to.
			if(bean.getStatus() == 0) {
				viewHolder.tv_invoice_list_status.setText("提交状态：未提交"); // 委托信提交状态
			} else {
				//错误码转换为错误原因
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("提交状态：提交失败（错误码：").append(bean.getError_code()).append("）\n");
				sBuffer.append("原        因：").append(ThreadReqTools.getErrorMsg(bean.getError_code()));
				viewHolder.tv_invoice_list_status.setText(sBuffer.toString()); // 委托信提交状态
			}
		}
		// Returns either the placeholder view or the filled record row.
		return convertView;
	}
}
