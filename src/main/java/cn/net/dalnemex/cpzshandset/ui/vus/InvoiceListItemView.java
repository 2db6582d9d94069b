/*
 * Inflates one invoice row and fills its serial and order-number and time text views from either a
 * truck or a train invoice, chosen by the object's runtime type. A caller runs init once, attaches
 * the root returned by getView, then calls setInvoiceList for each position it binds.
 */
package cn.net.dalnemex.cpzshandset.ui.vus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;

public class InvoiceListItemView implements Vu {

    private TextView tv_invoice_serial;
    private TextView tv_invoice_list_invoiceno;
    private TextView tv_invoice_list_time;
    private TextView tv_invoice_list_status;
    private View rootView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup parent) {
        
        // The row is inflated unattached (false) so the parent list can add it itself; init must
        // run before any setter, or the text view fields are still null.
        this.rootView = inflater.inflate(R.layout.adapter_train_invoice_item, parent, false);
        tv_invoice_serial = (TextView) rootView.findViewById(R.id.tv_invoice_serial);
        tv_invoice_list_invoiceno = (TextView) rootView.findViewById(R.id.tv_invoice_list_invoiceno);
        tv_invoice_list_time = (TextView) rootView.findViewById(R.id.tv_invoice_list_time);
        tv_invoice_list_status = (TextView) rootView.findViewById(R.id.tv_invoice_list_status);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Only TruckInvoiceBean and TrainInvoiceBean are handled; any other object, or null, leaves
     * the row's views exactly as they were.
     */
    public void setInvoiceList(Object invoices, int position) {
        
        if (invoices instanceof TruckInvoiceBean) {
            setTruckInvoice((TruckInvoiceBean) invoices, position);
        } else if( invoices instanceof TrainInvoiceBean){
            setTrainInvoice((TrainInvoiceBean) invoices, position);
        }
    }

    private void setTruckInvoice(TruckInvoiceBean invoices, int position) {
        // The serial is one-based, so position 0 shows "1" and position 4 shows "5".
        tv_invoice_serial.setText(""+(position+1));
        tv_invoice_list_invoiceno.setText("运单号: "+ invoices.getOrderno());
        tv_invoice_list_time.setText("时    间: "+invoices.getTimestamp());
        
    }
    private void setTrainInvoice(TrainInvoiceBean invoices, int position) {
        tv_invoice_serial.setText(""+(position+1));
        tv_invoice_list_invoiceno.setText("运单号: "+ invoices.getOrderno());
        tv_invoice_list_time.setText("时    间: "+invoices.getTimestamp());
    }

}
