/*
 * A plain ArrayAdapter of category strings: each row shows one string in the given layout
 * resource.
 */
package com.pellenex.baseapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<String> {
    public CategoryAdapter(Context context, int resource, ArrayList<String> categories) {
        super(context, resource, categories);
    }
}
