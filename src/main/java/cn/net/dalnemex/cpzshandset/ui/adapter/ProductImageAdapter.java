/*
 * Binds each Product to a row showing its image and name; there is no placeholder row, so an empty
 * list shows nothing. Rows reuse convertView through a ViewHolder, and images are loaded by the
 * shared MBitmapService with defaultBitmap as the fallback.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.List;

public class ProductImageAdapter extends BaseAdapter {
	private List<Product> pL;
	private MBitmapService bitmapService;
	private Bitmap defaultBitmap;

	public ProductImageAdapter(List<Product> plist, MBitmapService bitmapService, Bitmap defaultBitmap) {
		super();
		this.pL = plist;
		this.bitmapService = bitmapService;
		this.defaultBitmap = defaultBitmap;
	}

	public void refreshData(List<Product> plist){
		this.pL = plist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pL.size();
	}

	@Override
	public Object getItem(int position) {
		return pL.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View adapterView = null;
		if (convertView == null) {
			adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_image_item, parent, false);
			holder = new ViewHolder();
			holder.image_p_image_item = (ImageView)adapterView.findViewById(R.id.image_p_image_item);
			holder.tv_p_name = (TextView)adapterView.findViewById(R.id.tv_p_name);
			adapterView.setTag(holder);
		} else {
			adapterView = convertView;
			holder = (ViewHolder)adapterView.getTag();
		}
		LogUtil.d("echo", "position:"+position+" url:"+pL.get(position).getImage());
		// Resets a reused ImageView to the default before display is asked for the new URL, so the
		// previous product's image is not left on the row.
		holder.image_p_image_item.setImageBitmap(defaultBitmap);
		bitmapService.display(holder.image_p_image_item, pL.get(position).getImage(), defaultBitmap, defaultBitmap);
		// Concatenating with an empty string turns the name into text; a null name appears as the
		// word null.
		holder.tv_p_name.setText(""+pL.get(position).getName());

		return adapterView;
	}

	private class ViewHolder {
		ImageView image_p_image_item;
		TextView tv_p_name;
	}
}
