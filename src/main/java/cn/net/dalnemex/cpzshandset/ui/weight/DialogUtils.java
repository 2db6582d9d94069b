/*
 * Static helpers for the app's pop-ups: confirm dialogs, plain message dialogs, a delete popup
 * above a view, a prompt to open network settings, and progress dialogs. The confirm dialogs
 * report the user's choice through iCallBack.isRight, true for the confirm button and false for
 * cancel. All builders store their callback in one static field, and the button handlers read that
 * field when clicked, so they call whichever callback was stored last. The progress helpers close
 * any dialog still showing that is passed in, then return a new one that the caller must keep.
 */
package cn.net.dalnemex.cpzshandset.ui.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;

/**
 * 描述：提示对话框
 * 
 */
public class DialogUtils {
    
    /**
     * Shared by every dialog built here; each show call overwrites it before its buttons can be
     * pressed.
     */
    private static iCallBack callBack;
	/**
	 * isRight receives true for the confirm button and false for cancel, or for the
	 * nothing-to-upload dialog.
	 */
	public static interface iCallBack{//dialog回调结果

		void isRight(boolean result);
	}
	
	//Show callback dialog，need input the title and message
	public static void showCallBackDialog(Context mContext,String title,String message,iCallBack result){
	    
	    // A null title is replaced by the default title in BaseCallBackDialog.
	    BaseCallBackDialog(mContext, title, message, result);
	    
	    
	}
	
    public static void showUploadOverDialog(Context mContext,iCallBack result){
            
            // An empty string means no extra line is added to the message.
            showUploadOverDialog(mContext,"", result);
        }
    
    //Show upload finished dialog, with an optional extra message
    public static void showUploadOverDialog(Context mContext,String trays,iCallBack result){
        
        // The extra text is added on a new line only when it is non-null and not blank; passing A1
        // gives the finished message, a newline, then A1.
        BaseCallBackDialog(mContext,"提示", "数据已经传输完成"+(trays==null||trays.trim().isEmpty()?"":"\n"+trays) , result);
        
    }
	
    //Show upload dialog, need input the count of upload data
	public static void showUploadDialog(Context mDatas,int dataSize,iCallBack result){
		
	       callBack = result;
	       AlertDialog.Builder builder = new AlertDialog.Builder(mDatas,AlertDialog.THEME_HOLO_LIGHT );//可以使用该系统样式设计
	       // With cancel turned off, back and outside touches cannot close the dialog, so one of
	       // its buttons, and thus the callback, is the only way out.
	       builder.setCancelable(false);
	       // A positive count asks for confirmation with two buttons; zero or a negative count
	       // shows the no-data message with a single button.
	       if (dataSize>0) {
	    
        	   builder.setTitle("提示").setMessage(R.string.upload_tips);
        	   builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        		
        		public void onClick(DialogInterface dialog, int which) {
        		    
        		    callBack.isRight(true);
        		    
        	          }
        	   });
        	   builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        
        		public void onClick(DialogInterface dialog, int which) {		    
        		    
        		    callBack.isRight(false);
        		    
        	          }
        	   });

           } else {
            builder.setTitle("提示").setMessage(R.string.no_up_data);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        
        				public void onClick(DialogInterface dialog, int which) {
        				    
        					// The only button reports false, so the caller sees the same result as
        					// a cancel and does not go on.
        					callBack.isRight(false);
        				}
            });
           }
	       builder.create().show();
	}
	
	//base callback dialog
	private static void BaseCallBackDialog(Context mContext,String title,String message,iCallBack result){
		
	    // Null falls back to the default title; the concatenation leaves any other title
	    // unchanged.
	    title = ""+(title==null?"提示":title);
	    callBack = result;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title).setMessage(message);
		// Not cancelable, so the dialog ends only through a button, and each button calls the
		// callback.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,
					int which) {
			    
			    callBack.isRight(true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,
					int which) {
				
			    callBack.isRight(false);
			}
		});
		builder.create().show();
		
	}
	
	/**
	 * Shows an informational dialog with the default title and button text and no callback.
	 */
	public static void ShowMsgDialog(Context mContext,String message){
		
		BaseShowMsgDialog(mContext,null, null, message);
	}

    /**
     * Same dialog as ShowMsgDialog, but returns it so the caller can dismiss or check it later.
     */
    public static AlertDialog ShowMsgRetAlertDialog(Context context,String message) {
        
       return BaseShowMsgDialog(context,null, null, message);
    }
	
	   
    /**
     * Unlike the callback dialogs this one stays cancelable, and its button handler does nothing
     * beyond the dialog's own dismissal on click.
     */
    private static AlertDialog BaseShowMsgDialog(Context mContext,String title,String determine,String message){
	    
	        AlertDialog.Builder dialog;
		title = ""+(title==null?"提示":title);
		determine = ""+(determine==null?"确认":determine);
		dialog = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT);
		dialog.setTitle(title).setMessage(message);
		dialog.setPositiveButton(determine, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		AlertDialog alertDialog= dialog.create();
		alertDialog.show();
		return alertDialog;
		
	}
	
	//show PopupWindow , need input the parent view and activity
	public static void showDeletePopupWindow(View view,final Activity mActivity,final iCallBack result){
	
	    // Uses no extra top padding for the label.
	    showDeletePopupWindow(view, mActivity, 0, result);
	    
	}
	
  	public static void showDeletePopupWindow(View view,final Activity mActivity,int textPaddingTop,final iCallBack result){
  		
  		LinearLayout layout=new LinearLayout(mActivity);
    		layout.setGravity(Gravity.CENTER);
    		layout.setBackgroundColor(Color.GRAY);
        layout.setBackgroundResource(R.drawable.bg_popupwindow_delete);
        TextView deleteText=new TextView(mActivity);
    		deleteText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    		deleteText.setGravity(Gravity.CENTER_HORIZONTAL);
    		// Padding is in pixels: 7 plus whatever offset the caller passes.
    		deleteText.setPadding(0, 7+textPaddingTop, 0, 0);
    		deleteText.setTextSize(16);
    		deleteText.setText("删除");
    		
    		deleteText.setTextColor(Color.WHITE);
    		deleteText.setSingleLine(true);
    		layout.addView(deleteText);
    		// The popup is 100 pixels wide and as tall as the anchor view, so the anchor must
    		// already be laid out or the height is 0.
    		final PopupWindow popupWindow =new PopupWindow(layout,100,view.getHeight());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        final int[] location =new int[2];
	        view.getLocationOnScreen(location);
	        DisplayMetrics dm = new DisplayMetrics();
	        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int width = dm.widthPixels;
	        // The x value centers the popup across the screen, e.g. (480 - 100) / 2 = 190; the y
	        // value puts its bottom on the anchor's top, e.g. an anchor at 300 that is 60 tall
	        // gives 240.
	        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (width-100)/2, (location[1]-popupWindow.getHeight()));
	        deleteText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The popup closes before the callback runs, and the success toast shows
					// whatever the callback does.
					popupWindow.dismiss();
					
					result.isRight(true);
					
					Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
				}
			});
	
  	}
  	
  	//show dialog to set net work
	public static void showSetNetDialog(final Context mContext){
		
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT);
	        
		builder.setTitle("网络状态").setMessage("当前网络不可用，是否设置网络！");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {			
				
				// This placeholder is replaced in both branches below.
				Intent intent = new Intent("/");
		          //判断手机系统的版本  即API大于10 就是3.0或以上版本
		          if(android.os.Build.VERSION.SDK_INT>10){

		             // API levels above 10 open the general settings screen through its action;
		             // older ones target the Settings activity by component name.
		             intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		             
		             }else{
		              intent = new Intent();
		              ComponentName component = new ComponentName("com.android.settings","com.android.settings.Settings");
		              intent.setComponent(component);
		              intent.setAction("android.intent.action.VIEW");
		             }
		          
		          // The given context must be able to start activities, since the intent carries
		          // no new-task flag.
		          mContext.startActivity(intent);	
		          
			}
		});
		// A null listener means cancel just closes the dialog.
		builder.setNegativeButton("取消",null);
		builder.create().show();
	}
	
	//ProgressDialog use horizontal 
    public static ProgressDialog showProgressHorizontalDialog(ProgressDialog pd,String title,String message,final Context mContext,int max) {
        // Reassigning the parameter does not change the caller's variable, so the caller must keep
        // the returned dialog to dismiss it later.
        if (pd != null&&pd.isShowing()) {
        
            pd.dismiss();
        }
        pd = new ProgressDialog(mContext, 5);//AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The caller updates the progress against this maximum.
        pd.setMax(max);
        pd.setTitle(title);
        pd.setMessage(message);
        pd.show();
        return pd;
    }
    
    //ProgressDialog use spinner 
    public static ProgressDialog showProgressDialog(ProgressDialog pd,String title,String message,final Context mContext) {
        if (pd != null&&pd.isShowing()) {
        
            pd.dismiss();
        }
        // Spinner style has no maximum; it only shows that work is under way.
        pd = new ProgressDialog(mContext,AlertDialog.THEME_HOLO_LIGHT );
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setTitle(title);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(message);
        pd.show();
            return pd;
    }
    
    /**
     * Does nothing for null or for a dialog that is not showing, so it can be called more than
     * once.
     */
    public static void dismissProgressDialog(ProgressDialog progressDialog){
        
        if (progressDialog != null&&progressDialog.isShowing()) {
            
            progressDialog.dismiss();
        }
        
    }
    
}
