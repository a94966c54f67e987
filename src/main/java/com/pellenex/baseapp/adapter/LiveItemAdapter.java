/*
 * Reuses ItemAdapter's binding and click handling unchanged, inflating item_live instead of
 * item_music. That layout still needs thumb_img, title_text and save_text, because binding writes
 * to all three.
 */
package com.pellenex.baseapp.adapter;

import android.content.Context;

import com.pellenex.baseapp.db.MusicDatabase;

import java.util.ArrayList;

import sacom.livetv.brztv.R;

// The live list: ItemAdapter's rows with the picture in a MidImageView.
public class LiveItemAdapter extends ItemAdapter {
    /**
     * Adds no methods; it only narrows the type of listener this adapter's constructor accepts.
     */
    public interface LiveItemClickListener extends ItemClickListener {
    }

    public LiveItemAdapter(boolean savedList, Context context, MusicDatabase musicDatabase, ArrayList<Object> items, LiveItemClickListener listener) {
        super(savedList, context, musicDatabase, items, listener, R.layout.item_live);
    }
}
