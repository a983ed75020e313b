package com.zalvalio;

import android.content.Context;
import android.database.Cursor;

/**
 * Row adapter of the main screen's search, whose rows also show the category logo.
 */
public class MyCursorAdapter_general extends MyCursorAdapter {

	public MyCursorAdapter_general(Context context, Cursor c, String[] from, int[] to) {
		super(context, R.layout.ligne_general, c, from, to);
	}
}
