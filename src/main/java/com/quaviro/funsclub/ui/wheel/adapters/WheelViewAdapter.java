package com.quaviro.funsclub.ui.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * Gets view of empty wheel item
     * @param convertView the old convertView to reuse if possible.
     * @param parent the view parent (its layout params)
     * @return empty item view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Gets view element for the specified index
     * @param index the element index (from  0 to {@code getItemsCount() - 1})
     * @param convertView the old convertView to reuse if possible.
     * @param parent the view parent (its layout params)
     * @return view element or <code>null</code> if convertView is specified and has the right type
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets wheel items count
     * @return the items count
     */
    public int getItemsCount();

    /**
     * Register observer object
     * @param observer the observer object
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer from the set of listeners
     * @param observer the observer object
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
