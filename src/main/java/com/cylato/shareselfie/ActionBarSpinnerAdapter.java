/*
 * Supplies a spinner with one row per label, each row a TextView inflated from the
 * action_bar_menu_item layout, showing the label with an icon at its start. The closed spinner
 * view and the open dropdown rows use the same text and icon rule, so the selected item looks like
 * its row in the list.
 */
package com.cylato.shareselfie;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class ActionBarSpinnerAdapter implements SpinnerAdapter {
	private Context context;
	/**
	 * Labels shown in order; the array's length is the item count and a position indexes straight
	 * into it, so positions must lie from 0 to length minus one.
	 */
	private String[] labels;

	public ActionBarSpinnerAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the spinner passes one and inflates only otherwise; the
		// cast below needs the layout's root to be a TextView.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.action_bar_menu_item, parent, false);
		}
		TextView t = (TextView) convertView;
		t.setText(labels[position]);
        // Only position 0 gets the ic_launcher icon; every later position, such as 1 or 2, gets
        // ic_launcher_2.
        t.setCompoundDrawablesWithIntrinsicBounds(position == 0 ? context.getResources().getDrawable(R.drawable.ic_launcher) : context.getResources().getDrawable(R.drawable.ic_launcher_2), null, null, null);

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call, with the same text and icon rule as the dropdown rows.
		TextView t = (TextView) TextView.inflate(context, R.layout.action_bar_menu_item, null);
		t.setText(labels[position]);
        t.setCompoundDrawablesWithIntrinsicBounds(position == 0 ? context.getResources().getDrawable(R.drawable.ic_launcher) : context.getResources().getDrawable(R.drawable.ic_launcher_2), null, null, null);
		return t;
	}

	@Override
	public int getViewTypeCount() {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}
}
