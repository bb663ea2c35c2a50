/*
 * Builds each row through ArrayAdapter and then gives its text1 view the pixel size held in
 * itemTextSize, so that field has to be set before the list asks for views, or the size is 0.
 */
package com.dramenex.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * An ArrayAdapter whose item views show their text at itemTextSize pixels.
 */
public class SizedArrayAdapter<T> extends ArrayAdapter<T> {
    public float itemTextSize;
    public float titleTextSize;

    public SizedArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The row layout needs a TextView with id android.R.id.text1; without one, findViewById
        // returns null and setTextSize throws NullPointerException. The size is applied again to
        // every recycled view.
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        return view;
    }
}
