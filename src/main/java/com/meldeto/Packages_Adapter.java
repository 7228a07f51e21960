/*
 * Feeds an expandable list whose rows only display state. childItems and flagItems are parallel
 * lists: the entry at a group index holds that group's child texts and flags in the same order.
 * The three lists are held as given, not copied, so changes to them show up on the next redraw.
 */
package com.meldeto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

import java.util.ArrayList;

/**
 * The package's visits as groups, each visit's descriptions as children, a description's radio
 * checked when its flag is "1".
 */
public class Packages_Adapter extends BaseExpandableListAdapter {

	private final ArrayList<String> parentItems;
	private final ArrayList<Object> childItems;
	private final ArrayList<Object> flagItems;
	private LayoutInflater inflater;

	public Packages_Adapter(ArrayList<String> parents, ArrayList<Object> children,
			ArrayList<Object> flags, Context context) {
		this.parentItems = parents;
		this.childItems = children;
		this.flagItems = flags;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the inflater used for rows created from now on; rows already built keep their
	 * views.
	 */
	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> children(int groupPosition) {
		return (ArrayList<String>) childItems.get(groupPosition);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.packages_adapter_row, parent, false);
		}
		RadioButton done = (RadioButton) convertView.findViewById(R.id.radio_packagedone);
		done.setText(children(groupPosition).get(childPosition));
		// A group's flag list needs at least as many entries as its children, or this lookup
		// throws.
		String flag = ((ArrayList<String>) flagItems.get(groupPosition)).get(childPosition);
		done.setChecked("1".equals(flag));
		// Not clickable, and isChildSelectable returns false, so a row cannot change its checked
		// state.
		done.setClickable(false);
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.packagelist_adapter, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(parentItems.get(groupPosition));
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which shift when the lists change, and that is why hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
