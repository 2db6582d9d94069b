/*
 * Inflates a single-line text row for a spinner or list and shows one of three kinds of item in
 * it. setStationView picks what to show by the runtime type of the object passed in, after init
 * has created the text view.
 */
package cn.net.dalnemex.cpzshandset.ui.vus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;

public class StationListItemView implements Vu {

    private View rootView;
    private TextView tv_spinner_item;

    @Override
    public void init(LayoutInflater inflater, ViewGroup parent) {
        
        rootView =  inflater.inflate(R.layout.spiner_item_text_layout, parent, false);
        tv_spinner_item = (TextView)rootView.findViewById(R.id.tv_spinner_item);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * A String is shown as it is, a TrainStationBean shows its station and a ConsigneeBean its
     * consignee; any other type leaves the previous text in place.
     */
    public void setStationView(Object displayObj, int position) {   
        
        if (displayObj instanceof String) {
            setStringTextView((String) displayObj, position);
            
        } else if (displayObj instanceof TrainStationBean) {
            setTrainStationView((TrainStationBean) displayObj, position);
            
        } else if (displayObj instanceof ConsigneeBean) {
            setConsigeeView((ConsigneeBean) displayObj, position);
        }
        
    }

    private void setConsigeeView(ConsigneeBean displayObj, int position) {
        // Concatenating with an empty string turns whatever the getter returns into text, so a
        // null result would display as the word null.
        tv_spinner_item.setText(""+ displayObj.getConsignee());
    }

    private void setTrainStationView(TrainStationBean displayObj, int position) {
        
        tv_spinner_item.setText(""+ displayObj.getStation());
    }

    private void setStringTextView(String displayObj, int position) {   
        tv_spinner_item.setText(displayObj);
    }

}
