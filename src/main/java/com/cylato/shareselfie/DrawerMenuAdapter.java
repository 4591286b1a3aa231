/*
 * Supplies the rows of a navigation drawer list from a string array. Rows 0 and 4 are banner
 * headings, drawn with a title layout and a launcher icon, and every other row is a plain one-line
 * item. Declaring two view types keeps the two kinds in separate recycle pools, so getView only
 * receives a convertView of the matching layout.
 */
package com.cylato.shareselfie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DrawerMenuAdapter extends ArrayAdapter<String> {
	
	private Context context;
	private String[] items;

	public DrawerMenuAdapter (final Context context, final int illegal, final String[] items) {
		
		super(context, illegal, items);
		
		this.context = context;
		this.items = items;
	}
	
	//	banner rows and plain rows are recycled apart
	@Override
	public int getViewTypeCount() { return 2; }
	
	/**
	 * This must agree with the banner test in getView and with the positions the drawer click
	 * handler ignores.
	 */
	@Override
	public int getItemViewType(final int position) { return (position == 0 || position == 4) ? 1 : 0; }
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		View v = convertView;
		
		//	create or reuse --------------------
		if (v == null) {
			
			//	which layout
			int layoutId = android.R.layout.simple_list_item_1;
			
			//	make the banner divider
			if (position == 0 || position == 4) { layoutId = R.layout.list_view_title_item; }
			
	        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // The view is inflated against parent without being attached, so the list supplies
	        // layout params while the adapter returns the view itself.
	        v = vi.inflate(layoutId, parent, false);
		}
		
		//	get items ------------------------
		TextView text = (TextView)v;
		// Both layouts are cast to TextView, so each must have a TextView as its root. Plain rows
		// never set a drawable, and that holds because they never reuse a banner view.
		text.setText(items[position]);
		
		//	app banner
		if (position == 0) {

			Drawable d = context.getResources().getDrawable(R.drawable.ic_launcher);
			
    		text.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
		else if (position == 4) {
			
			Drawable d = context.getResources().getDrawable(R.drawable.ic_launcher_2);
			
    		text.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
        
        return v;
	}
}
