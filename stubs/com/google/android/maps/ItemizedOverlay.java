/*
 * Stand-in for the ItemizedOverlay of Google's map library: keeps the items that populate()
 * asks of the subclass; it draws nothing.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final ArrayList<Item> items = new ArrayList<Item>();

	/**
	 * Ignores the marker, which the library's class keeps to draw its items.
	 */
	public ItemizedOverlay(Drawable marker) {
	}

	/** Puts the marker's bounds around its centre, so it stands centred on its point. */
	protected static Drawable boundCenter(Drawable marker) {
		int width = marker.getIntrinsicWidth(), height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); ++i)
			items.add(createItem(i));
	}

	public final Item getItem(int i) {
		return items.get(i);
	}
}
