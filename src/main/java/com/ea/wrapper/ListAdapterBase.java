/*
 * Base adapter holding a replaceable item list, the context, and a LayoutInflater built once from
 * that context. Subclasses inflate their rows through getInflater and read items through getItem.
 */
package com.ea.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses build the row views.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * setItems replaces this with the caller's own list, not a copy, so later changes to that list
	 * show up after notifyDataSetChanged.
	 */
	private List<T> items = new ArrayList<T>();

	public ListAdapterBase(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list set through setItems reads as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position, not the item.
		return position;
	}
}
