/*
 * Backs a list with a list of strings, each row being a black single-line TextView built in code.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of a drop-down list of names (areas): one TextView a row, its text size in px.
 */
class AreaAdapter extends BaseAdapter {

	private final Context context;
	private final float textSize;
	/**
	 * The caller's list is kept as given, and positions index straight into it.
	 */
	private final List<String> names;

	AreaAdapter(Context context, float textSize, List<String> names) {
		this.context = context;
		this.textSize = textSize;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not its
		// name.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its text is replaced, so size, color and
		// padding are set only when a row is first created.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			row.setTextColor(Color.BLACK);
			row.setSingleLine(true);
			// Vertical padding is a third of the text size; for example, 30 px text gets 10 px
			// above and below.
			row.setPadding(0, (int) (textSize / 3), 0, (int) (textSize / 3));
		}
		row.setText(names.get(position));
		return row;
	}
}
