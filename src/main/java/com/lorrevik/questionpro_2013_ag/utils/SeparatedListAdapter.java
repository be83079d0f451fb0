/*
 * Flattens an ordered set of sections into one run of rows for a ListView, where each section
 * gives one header row followed by its adapter's rows. Every per-position query goes through
 * locate, which walks the sections to turn a flat position into a section index and an offset
 * within it, using -1 for the header. Header titles sit in their own ArrayAdapter at the same
 * indexes as the sections, and addSection keeps the two lists in step. View types are numbered 0
 * for headers and then one block per section, which keeps recycled views from crossing sections.
 */
package com.lorrevik.questionpro_2013_ag.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters into one list, each section led by a header row made from the header
 * layout. Sections keep the order they were added in; header rows cannot be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter {

	/**
	 * Section row types are shifted to start at 1, so only headers ever report 0.
	 */
	static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Its getView inflates each header from the header layout and shows the title added with
	 * addSection.
	 */
	private final ArrayAdapter<String> headers;
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context, int headerLayout) {
		headers = new ArrayAdapter<String>(context, headerLayout);
	}

	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.add(adapter);
	}

	/** The section of a position and the position within it, -1 for the header. */
	private int[] locate(int position) {
		// Each section spans its rows plus one header. With sections of 2 and 3 rows, position 4
		// works out like this: section 0 spans 3, so 4 becomes 1; section 1 spans 4, so the result
		// is {1, 0}, the first row of that section.
		for (int s = 0; s < sections.size(); s++) {
			int size = sections.get(s).getCount() + 1;
			if (position < size) {
				return new int[] { s, position - 1 };
			}
			position -= size;
		}
		// Reached for positions at or past getCount; the message shows the remainder left after
		// all sections were subtracted.
		throw new IndexOutOfBoundsException("No row at " + position);
	}

	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? headers.getItem(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// The starting 1 is the header type.
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return TYPE_SECTION_HEADER;
		}
		// The type counts of earlier sections are skipped, so no two sections share a number. With
		// two sections of one type each, a row of the second section gets 1 + 1 + 0 = 2.
		int type = 1;
		for (int s = 0; s < at[0]; s++) {
			type += sections.get(s).getViewTypeCount();
		}
		return type + sections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only headers yield type 0, so every section row counts as enabled, whatever its own
		// adapter's isEnabled says.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public long getItemId(int position) {
		// The flat position is the id, so a row's id changes when an earlier section grows.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			// Passing convertView on unchecked relies on ListView recycling only views of the same
			// type, and header and section types never overlap.
			return headers.getView(at[0], convertView, parent);
		}
		return sections.get(at[0]).getView(at[1], convertView, parent);
	}
}
