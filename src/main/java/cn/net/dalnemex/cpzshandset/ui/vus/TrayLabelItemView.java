/*
 * Inflates a row showing a tray or label id with a numbered badge and an icon.
 * setOnlineInvoiceView numbers every entry as a label, counting down from the list size, and tints
 * rows holding invalid labels. setInvoiceView tells trays (element type 1) from labels (element
 * type 2) and numbers labels after subtracting a tray count, which it asks InvoiceBll for once and
 * keeps in this instance.
 */
package cn.net.dalnemex.cpzshandset.ui.vus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;

import java.util.List;

public class TrayLabelItemView implements Vu {

    TextView tv_lv_serial;
    TextView tv_content;
    ImageView image_lv_label_identification;

    View rootView;
    /**
     * A value of -1 means the tray count has not been queried yet; after the first label row it is
     * kept, so later calls with other start and end values reuse that first count.
     */
    private int trayCount=-1;
    private InvoiceBll invoiceBll;
    
    @Override
    public void init(LayoutInflater inflater, ViewGroup parent) {
    
        rootView = inflater.inflate(R.layout.adapter_label_item, parent, false);
        tv_lv_serial = (TextView) rootView.findViewById(R.id.tv_lv_serial);
        tv_content = (TextView) rootView.findViewById(R.id.tv_lvtext_content);
        image_lv_label_identification = (ImageView) rootView
                .findViewById(R.id.image_lv_label_identification);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setOnlineInvoiceView(List<InvoiceBean> invoiceList, int position,
            Context ctx) {
        tv_lv_serial.setVisibility(View.VISIBLE);
        // A label status of 1 gets the invalid-label background; every other status gets white.
        if (invoiceList.get(position).getLabelStatus() == 1) {//标签无效
            rootView.setBackgroundColor(rootView.getContext().getResources()
                    .getColor(R.color.adapter_item_label_invalid_color));
        } else {
            rootView.setBackgroundColor(rootView.getContext().getResources()
                    .getColor(R.color.white));
        }
        tv_lv_serial.setVisibility(View.VISIBLE);
        image_lv_label_identification.setImageResource(R.drawable.label_icon);
        tv_lv_serial.setBackgroundResource(R.drawable.tv_serial_label_number_bg);
        tv_lv_serial.setTextColor(tv_lv_serial.getContext().getResources()
                .getColor(R.color.white));
        // Numbers count down: in a list of 5, position 0 shows 5 and position 4 shows 1.
        tv_lv_serial.setText(""+(invoiceList.size() - position));
        
        // The regex adds two spaces after each run of four digits that is not at the end, so
        // 123456789012 becomes 1234  5678  9012.
        tv_content.setText(invoiceList.get(position).getLabelid()
                .replaceAll("\\d{4}(?!$)", "$0  "));//设置每四位间隔

    }

    public void setInvoiceView(List<InvoiceBean> invoices, int position, Context ctx,int start, int end) {
        //1托盘;2标签
        if (invoices.get(position).getElemtype() == 1) {
            // Trays count down from the list size, just as the online rows do.
            tv_lv_serial.setText(""+ (invoices.size() - position));
            image_lv_label_identification.setImageResource(R.drawable.tray_icon);
            tv_lv_serial.setBackgroundResource(R.drawable.tv_serial_number_bg);//托盘计数颜色一样
            tv_lv_serial.setTextColor(tv_lv_serial.getContext().getResources()
                    .getColor(R.color.tv_serial_tray_number_text_color));
        } else if (invoices.get(position).getElemtype() == 2) {
            image_lv_label_identification.setImageResource(R.drawable.label_icon);
            // Only the first label row bound by this instance pays for the query.
            if (trayCount<0) {
                trayCount = getInvoiceBll(ctx).queryTrayCount(start, end);
            }
            
            tv_lv_serial.setBackgroundResource(R.drawable.tv_serial_label_number_bg);//标签计数颜色逆向一样
            tv_lv_serial.setTextColor(tv_lv_serial.getContext().getResources()
                    .getColor(R.color.white));
            // Label numbers leave out the trays: with 10 entries and 3 trays, position 3 shows 10
            // - 3 - 3 = 4.
            tv_lv_serial.setText("" + (invoices.size() - position - trayCount));
        }
        // This runs for every element type; a type other than 1 or 2 changes only the text,
        // keeping the icon and badge from the previous binding.
        tv_content.setText(invoices.get(position).getLabelid()
                .replaceAll("\\d{4}(?!$)", "$0  "));// 设置每四位间隔
    }

    /**
     * Returns the held InvoiceBll if the field is set, otherwise a new one built from the given
     * context.
     */
    private InvoiceBll getInvoiceBll(Context ctx) {
        
        return invoiceBll==null?new InvoiceBll(ctx):invoiceBll;
    }

}
