/*
 * Wraps a single Toast made from the given context, placed centered and raised slightly. Because
 * the same Toast is reused, each show call replaces the current text and duration instead of
 * queuing a new toast, and cancel hides it.
 */
package cn.net.dalnemex.cpzshandset.ui.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast extensions
 */
public class MyToast {
    
Context mContext;
Toast mToast;
    
    public MyToast(Context context) {
        this.mContext = context;
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        // Centered on screen and moved 30 pixels up from the middle.
        mToast.setGravity(Gravity.CENTER,0,-30);
    }
    
    public void show(int resId,int duration){
        // The resource id is turned into text through the stored context before showing.
        show(mContext.getText(resId),duration);
    }
    
    public void show(CharSequence text,int duration){
        
        mToast.setDuration(duration);
        mToast.setText(text);
        mToast.show();
    }
    
    public void cancel(){
        
       mToast.cancel();
    }

}
