/*
 * Shows a fixed array of views as an endless list: it reports Integer.MAX_VALUE items and maps
 * each position onto the array by modulo. setCircleItems must run before the list asks for items.
 * Wrapped positions return the same view instances, and convertView is ignored.
 */
package com.solvara.fruitcoloringbook.halfcircle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class CirculeAdapter extends BaseAdapter implements ListAdapter {
    private View[] items;

    public CirculeAdapter(Context context) {
    }

    public void setCircleItems(View[] items) {
        this.items = items;
    }

    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        // With 12 items, position 25 maps to index 1.
        int itemIndex = position % items.length;
        return items[itemIndex];
    }

    public long getItemId(int position) {
        int itemIndex = position % items.length;
        return items[itemIndex].getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int itemIndex = position % items.length;
        return items[itemIndex];
    }
}
