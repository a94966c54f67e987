/*
 * Binds a list of MusicItem rows to a RecyclerView, showing each row's title, a Glide-loaded
 * picture and a save_text label. In a saved list the label is always delete_txt; otherwise
 * MusicDatabase.countByHash chooses between saved_txt and save_txt. The row, save_text and, where
 * the layout has one, check_frame all report to the same ItemClickListener with the bound position
 * and item. The adapter draws straight from the caller's items list, so after changing that list
 * the caller calls refresh() to redraw every row.
 */
package com.pellenex.baseapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellenex.baseapp.db.MusicDatabase;
import com.pellenex.baseapp.server.MusicItem;

import java.util.ArrayList;

import sacom.livetv.brztv.R;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    public interface ItemClickListener {
        // view: the row (base_linear), its check_frame or its save_text
        void onItemClick(View view, int position, Object item);
    }

    private final boolean savedList;
    private final Context context;
    private final MusicDatabase musicDatabase;
    private final ArrayList<Object> items;
    private final ItemClickListener listener;
    /**
     * The row layout that is inflated: item_music, unless a subclass passes another one.
     */
    private final int layout;

    public ItemAdapter(boolean savedList, Context context, MusicDatabase musicDatabase, ArrayList<Object> items, ItemClickListener listener) {
        this(savedList, context, musicDatabase, items, listener, R.layout.item_music);
    }

    /**
     * Package-private, so only classes in this package, such as LiveItemAdapter, can pick the
     * layout.
     */
    ItemAdapter(boolean savedList, Context context, MusicDatabase musicDatabase, ArrayList<Object> items, ItemClickListener listener, int layout) {
        this.savedList = savedList;
        this.context = context;
        this.musicDatabase = musicDatabase;
        // Kept by reference: changes the caller makes to this list show up only after refresh().
        this.items = items;
        this.listener = listener;
        this.layout = layout;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The list is typed Object, but every entry must be a MusicItem, or binding throws
        // ClassCastException.
        final MusicItem item = (MusicItem) items.get(position);
        holder.titleText.setText(item.getTitle());
        Glide.with(context).load(item.getImage()).centerCrop().into(holder.thumbImage);
        if (savedList) {
            holder.saveText.setText(R.string.delete_txt);
        } else {
            String count = musicDatabase.countByHash(item.getHash());
            // A null, empty or "0" count means not saved; a count of "2" shows saved_txt.
            boolean saved = count != null && !count.isEmpty() && !count.equals("0");
            holder.saveText.setText(saved ? R.string.saved_txt : R.string.save_txt);
        }
        // One listener serves all three views, so the caller tells them apart by the view it
        // receives.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position, item);
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.saveText.setOnClickListener(clickListener);
        // Layouts without check_frame leave it null, so the box is set and wired only where it
        // exists.
        if (holder.checkFrame != null) {
            holder.checkBox.setChecked(!item.isRemovelist());
            holder.checkFrame.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each view once per inflated row. check_frame and check_box are null in layouts that
     * lack them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final TextView titleText, saveText;
        final View checkFrame;
        final CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.thumb_img);
            titleText = (TextView) view.findViewById(R.id.title_text);
            saveText = (TextView) view.findViewById(R.id.save_text);
            checkFrame = view.findViewById(R.id.check_frame);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
        }
    }
}
