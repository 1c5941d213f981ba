package com.branelia.fruit.ui.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.branelia.fruit.core.GameContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter over a raw list. None of the mutators call notifyDataSetChanged, so callers must do
 * that after changing items.
 */
public abstract class ObjectAdapter extends BaseAdapter {

	protected List items;

	public ObjectAdapter() {
		items = new ArrayList();
	}
	
	public final int indexOf2(Object obj){
		return items.indexOf(obj);
	}
	
	public void addAll(List c){
		items.addAll(c);
	}
	
	public abstract int getLayoutId();
	
	public abstract void bindView(View view, Object obj);
	
	public final void addArray(Object[] obj) {
		for(Object o : obj){
			items.add(o);
		}
	}
	
	public final void addItem(Object item) {
		items.add(item);
	}
	
	public final void clear() {
		items.clear();
	}
	
	/**
	 * Returns the backing list itself, so edits made through it change what the adapter shows.
	 */
	public final List getItems(){
		return items;
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		if (items == null || items.size() == 0) {
			Log.e("ObjectAdapter",
					"try to get empty content list with index:" + position);
			return null;
		}
		// Out-of-range positions are clamped instead of throwing. With 5 items, -2 gives item 0
		// and 9 gives item 4.
		int i = position < 0 ? 0 : position;
		i = i >= items.size() ? items.size() - 1 : i;
		return items.get(i);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Ids are positions, so an id does not stay with its item when the list changes.
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @see android.widget.ListAdapter#getView(int, View, ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// A recycled view still holds the previous item's content, so bindView must set every
		// field.
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(getLayoutId());
		} else {
			view = convertView;
		}

		// bind data to view
		bindView(view, getItem(position));

		return view;
	}
}
