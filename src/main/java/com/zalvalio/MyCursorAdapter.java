package com.zalvalio;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Row adapter of the category screens: each row shows abrev, signifi and the ico info icon.
 */
public class MyCursorAdapter extends SimpleCursorAdapter {

	public MyCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
		this(context, R.layout.ligne, c, from, to);
	}

	MyCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, 0);
	}
}
