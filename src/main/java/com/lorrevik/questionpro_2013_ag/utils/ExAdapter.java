/*
 * Fixes SimpleAdapter's key-to-view mapping, so callers pass only a row layout and the list of row
 * maps.
 */
package com.lorrevik.questionpro_2013_ag.utils;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.lorrevik.questionpro_2013_ag.R;

import java.util.List;
import java.util.Map;

/**
 * Shows each map's "title" and "image" (a drawable's id as decimal text) in a row of the given
 * layout. The item at a position is that row's map.
 */
public class ExAdapter extends SimpleAdapter {

	public ExAdapter(Context context, int layout, List<Map<String,?>> items) {
		// The two arrays pair up by index; SimpleAdapter parses the "image" text as an int and
		// sets that resource on the ImageView.
		super(context, items, layout, new String[] { "title", "image" },
				new int[] { R.id.text1, R.id.imageMain });
	}
}
