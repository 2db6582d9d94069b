/*
 * Scales layout sizes, margins and text sizes drawn for a 480x854 reference screen to the current
 * screen. The constructor reads the display metrics once and treats the longer side as height. It
 * stores a width ratio, a height ratio and a density ratio, and every later method multiplies by
 * these stored values. The layout-param methods cast the view's existing LayoutParams to one
 * parent type and overwrite only the nonzero arguments in place. Widths and horizontal margins use
 * the width ratio; heights and vertical margins use the height ratio.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ScreenManager {
	private float WIDTH_RATE, HEIGHT_RATE;
	/**
	 * Extra factor applied by every Dip conversion and layout-param method; the Pix conversions
	 * and setTextSize leave it out.
	 */
	private float CHANGE_RATE = 1.5f;
	
	public static final double STANDARD_DENSITY = 160;
	public static final int STANDARD_WITH = 480;//参数1是基于此尺寸的控件规格
	public static final int STANDARD_HEIGTH = 854;//参数2是基于此尺寸的控件规格
	
	public double CURRENT_DENSITY = 0;
	/**
	 * Equals 160 divided by the device densityDpi, so a 320 dpi screen gives 0.5; only setTextSize
	 * reads it.
	 */
	private double DENSITY_RATIO;//标准密度与当前密度之比


	public ScreenManager(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();  
		float screenHeight = dm.heightPixels,//手机长度
				screenWidth = dm.widthPixels;//手机宽度
		
		/** 长边作为高度，短边作为宽度*/
		if (screenHeight < screenWidth) {
			// The swap makes the ratios the same in landscape and portrait: a 1280x720 report
			// becomes width 720 and height 1280.
			float tempDate = screenHeight;
			screenHeight = screenWidth;//较长
			screenWidth = tempDate;//较窄
		}
		// Example for a 720x1280 screen: WIDTH_RATE = 720/480 = 1.5 and HEIGHT_RATE = 1280/854 ≈
		// 1.4988.
		WIDTH_RATE = screenWidth * 1.0f / STANDARD_WITH;
		HEIGHT_RATE = screenHeight * 1.0f / STANDARD_HEIGTH;
		CURRENT_DENSITY = dm.densityDpi;
		DENSITY_RATIO = STANDARD_DENSITY / CURRENT_DENSITY;
	}
	
	/**
	 * 获得屏幕的长度和宽度
	 * @param context
	 * @return right=宽度width,bottom=长度height
	 */
	public static Rect GetDisplaySize(Context context){
		// Unlike the constructor, no swap is done, so right and bottom follow the current
		// orientation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		return new Rect(0,0,dm.widthPixels,dm.heightPixels);
	}
	/**
	 * 调整线性布局
	 */
	public void LinearLayoutParams(View view,float width,float heigth,float topMargin,float leftMargin,float rightMargin,float buttomMargin){
		// The cast throws ClassCastException unless the view's params are LinearLayout params. A
		// zero argument means "leave unchanged", so a real zero cannot be set here. Example on a
		// 720-wide screen: width 100 gives 100 * 1.5 * 1.5 = 225 px, truncated by the int cast.
		LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams)view.getLayoutParams();
		if(width != 0)
			parmas.width = (int) (width * CHANGE_RATE * WIDTH_RATE);
		if(heigth != 0)
			parmas.height = (int) (heigth * CHANGE_RATE * HEIGHT_RATE);
		if(topMargin != 0)
			parmas.topMargin = (int) (topMargin * CHANGE_RATE * HEIGHT_RATE);
		if(buttomMargin != 0)
			parmas.bottomMargin = (int) (buttomMargin * CHANGE_RATE * HEIGHT_RATE);
		if(leftMargin != 0)
			parmas.leftMargin = (int) (leftMargin * CHANGE_RATE * WIDTH_RATE);
		if(rightMargin != 0)
			parmas.rightMargin = (int) (rightMargin * CHANGE_RATE * WIDTH_RATE);
	}
	/**
	 * 调整相对布局
	 */
	public void RelativeLayoutParams(View view,float width,float heigth,float topMargin,float leftMargin,float rightMargin,float buttomMargin){
		// Same scaling as LinearLayoutParams, but the view must carry RelativeLayout params or the
		// cast throws.
		RelativeLayout.LayoutParams parmas = (RelativeLayout.LayoutParams)view.getLayoutParams();
		if(width != 0)
			parmas.width = (int) (width * CHANGE_RATE * WIDTH_RATE);
		if(heigth != 0)
			parmas.height = (int) (heigth * CHANGE_RATE * HEIGHT_RATE);
		if(topMargin != 0)
			parmas.topMargin = (int) (topMargin * CHANGE_RATE * HEIGHT_RATE);
		if(buttomMargin != 0)
			parmas.bottomMargin = (int) (buttomMargin * CHANGE_RATE * HEIGHT_RATE);
		if(leftMargin != 0)
			parmas.leftMargin = (int) (leftMargin * CHANGE_RATE * WIDTH_RATE);
		if(rightMargin != 0)
			parmas.rightMargin = (int) (rightMargin * CHANGE_RATE * WIDTH_RATE);
	}
	public void FragmentLayoutParams(View view,float width,float heigth,float topMargin,float leftMargin,float rightMargin,float buttomMargin){
		// Casts to FrameLayout.LayoutParams, so the view's parent must be a FrameLayout; the
		// scaling matches the other methods.
		FrameLayout.LayoutParams parmas = (FrameLayout.LayoutParams)view.getLayoutParams();
		if(width != 0)
			parmas.width = (int) (width * CHANGE_RATE * WIDTH_RATE);
		if(heigth != 0)
			parmas.height = (int) (heigth * CHANGE_RATE * HEIGHT_RATE);
		if(topMargin != 0)
			parmas.topMargin = (int) (topMargin * CHANGE_RATE * HEIGHT_RATE);
		if(buttomMargin != 0)
			parmas.bottomMargin = (int) (buttomMargin * CHANGE_RATE * HEIGHT_RATE);
		if(leftMargin != 0)
			parmas.leftMargin = (int) (leftMargin * CHANGE_RATE * WIDTH_RATE);
		if(rightMargin != 0)
			parmas.rightMargin = (int) (rightMargin * CHANGE_RATE * WIDTH_RATE);
	}
	/**
	 * 调整网格布局
	 */
	public void GridLayoutParams(View view,float width,float heigth,float topMargin,float leftMargin,float rightMargin,float buttomMargin){
		// Same scaling rules; the view must carry GridLayout params.
		GridLayout.LayoutParams parmas = (GridLayout.LayoutParams)view.getLayoutParams();
		if(width != 0)
			parmas.width = (int) (width * CHANGE_RATE * WIDTH_RATE);
		if(heigth != 0)
			parmas.height = (int) (heigth * CHANGE_RATE * HEIGHT_RATE);
		if(topMargin != 0)
			parmas.topMargin = (int) (topMargin * CHANGE_RATE * HEIGHT_RATE);
		if(buttomMargin != 0)
			parmas.bottomMargin = (int) (buttomMargin * CHANGE_RATE * HEIGHT_RATE);
		if(leftMargin != 0)
			parmas.leftMargin = (int) (leftMargin * CHANGE_RATE * WIDTH_RATE);
		if(rightMargin != 0)
			parmas.rightMargin = (int) (rightMargin * CHANGE_RATE * WIDTH_RATE);
	}
	/**
	 * 调整TableLayout
	 */
	public void TableLayoutParams(View view,float width,float heigth,float topMargin,float leftMargin,float rightMargin,float buttomMargin){
		// Same scaling rules; the view must carry TableLayout params, as a row placed in a
		// TableLayout does.
		TableLayout.LayoutParams parmas = (TableLayout.LayoutParams)view.getLayoutParams();
		if(width != 0)
			parmas.width = (int) (width * CHANGE_RATE * WIDTH_RATE);
		if(heigth != 0)
			parmas.height = (int) (heigth * CHANGE_RATE * HEIGHT_RATE);
		if(topMargin != 0)
			parmas.topMargin = (int) (topMargin * CHANGE_RATE * HEIGHT_RATE);
		if(buttomMargin != 0)
			parmas.bottomMargin = (int) (buttomMargin * CHANGE_RATE * HEIGHT_RATE);
		if(leftMargin != 0)
			parmas.leftMargin = (int) (leftMargin * CHANGE_RATE * WIDTH_RATE);
		if(rightMargin != 0)
			parmas.rightMargin = (int) (rightMargin * CHANGE_RATE * WIDTH_RATE);
	}
	/**
	 * 调整TableRow
	 */
	public void TableRowParams(View view,float width,float heigth,float topMargin,float leftMargin,float rightMargin,float buttomMargin){
		// Same scaling rules; the view must carry TableRow params, as a cell inside a TableRow
		// does.
		TableRow.LayoutParams parmas = (TableRow.LayoutParams)view.getLayoutParams();
		if(width != 0)
			parmas.width = (int) (width * CHANGE_RATE * WIDTH_RATE);
		if(heigth != 0)
			parmas.height = (int) (heigth * CHANGE_RATE * HEIGHT_RATE);
		if(topMargin != 0)
			parmas.topMargin = (int) (topMargin * CHANGE_RATE * HEIGHT_RATE);
		if(buttomMargin != 0)
			parmas.bottomMargin = (int) (buttomMargin * CHANGE_RATE * HEIGHT_RATE);
		if(leftMargin != 0)
			parmas.leftMargin = (int) (leftMargin * CHANGE_RATE * WIDTH_RATE);
		if(rightMargin != 0)
			parmas.rightMargin = (int) (rightMargin * CHANGE_RATE * WIDTH_RATE);
	}
	public int changeParams(float params){
		// Gives the same result as changeDipHeight.
		return (int)(params * CHANGE_RATE * HEIGHT_RATE);
	}
	public int changeDipWidth(float width){
		return (int)(width * CHANGE_RATE * WIDTH_RATE);
	}
	public int changePixWidth(float width){
		// Leaves out CHANGE_RATE, so 100 on a 720-wide screen gives 150 rather than 225.
		return (int)(width * WIDTH_RATE);
	}
	public int changeDipHeight(float heigth){
		return (int)(heigth * CHANGE_RATE * HEIGHT_RATE);
	}
	public int changePixHeight(float heigth){
		return (int)(heigth * HEIGHT_RATE);
	}
	/**设置字体大小*/
	public int setTextSize(int size){
		// Example on a 720x1280 screen at 320 dpi: size 20 gives 20 * 1.4988 * 0.5 ≈ 14.99, which
		// truncates to 14.
		return (int)(size * HEIGHT_RATE * DENSITY_RATIO);
	}
	/**默认比率设置长度*/
	public int changeDipWidthProportional(float size,float density){
		// density is multiplied in and then divided back out, so this equals changeDipHeight(size)
		// up to float rounding and uses the height ratio. With density 0 the expression is NaN and
		// the cast returns 0.
		return (int)(size * (CHANGE_RATE * density * HEIGHT_RATE) / density);
	}
	/**默认比率设置高度*/
	public int changeDipHeightProportional(float size,float density){
		// As above, density cancels out, and passing 0 yields NaN and therefore 0.
		return (int)(CHANGE_RATE * size * HEIGHT_RATE * density / density);
		
	}
}
