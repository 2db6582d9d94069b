/*
 * Extends ListView so it always measures tall enough to lay out every item rather than scrolling
 * inside a bounded height.
 */
package cn.net.dalnemex.cpzshandset.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }
    
    public MyListView(Context context, AttributeSet atrs, int i) {
        super(context, atrs, i);
    }

    public MyListView(Context context, AttributeSet atrs) {
        super(context, atrs);
    }
    
  // measure with the largest possible height so that all items are laid out
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit;
      // AT_MOST with this huge limit lets the list take its full content height.
      int y = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
              View.MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, y);
  }
    

}
