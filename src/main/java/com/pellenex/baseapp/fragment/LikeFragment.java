/*
 * Shows the entries saved in MusicDatabase as a vertical list. The user can open an entry, tick
 * entries, delete one, or play the ticked ones in order. populateList reads every saved row,
 * builds a fresh ItemAdapter whose click listener routes taps, and switches between the list and
 * an empty view. A bus subscriber rebuilds the list when an event of any type other than "like" is
 * posted, such as the "music" event LiveFragment sends after saving. The select-all toggle and the
 * play button both work on the removelist flag held by each MusicItem.
 */
package com.pellenex.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.pellenex.baseapp.AppEvents;
import com.pellenex.baseapp.BaseApplication;
import com.pellenex.baseapp.BaseFragment;
import com.pellenex.baseapp.adapter.ItemAdapter;
import com.pellenex.baseapp.server.BusResult;
import com.pellenex.baseapp.server.MusicItem;
import com.pellenex.baseapp.view.EXPlayerActivity;
import com.pellenex.baseapp.view.PlayerActivity;
import com.pellenex.baseapp.view.YTPlayerActivity;

import java.util.ArrayList;

import sacom.livetv.brztv.R;

@SuppressLint("ValidFragment")
public class LikeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View emptyView;
    //Adapter
    private ItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Items backing the adapter; replaced with a new list on each populateList call.
     */
    private ArrayList<Object> items;

    private LinearLayout playLayout, selectLayout;
    private ImageView checkImage;
    /**
     * True while all items are included in the playlist; set to true in onCreateView.
     */
    private boolean checked;

    @SuppressLint("ValidFragment")
    public LikeFragment() {
    }

    public static LikeFragment newInstance() {
        LikeFragment fragment = new LikeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void populateList() {
        items = new ArrayList<>();
        // Reads from the database synchronously on the calling thread.
        ArrayList<MusicItem> savedItems = activity.musicDatabase.getAllMusic();
        for (int i = 0; i < savedItems.size(); i++) {
            items.add(savedItems.get(i));
        }


        adapter = new ItemAdapter(true, activity, activity.musicDatabase,  items, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                MusicItem item = (MusicItem) object;
                switch (v.getId()) {
                    case R.id.base_linear:
                        // Entries whose plive is "3" open their hash as a URL in a custom tab. "2"
                        // goes to EXPlayerActivity and any other value to YTPlayerActivity, each
                        // given the hash as the link extra.
                        if ("3".equals(item.getPlive())) {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                            builder.build().launchUrl(activity, Uri.parse(item.getHash()));
                        } else {
                            Intent intent = new Intent(activity, "2".equals(item.getPlive()) ? EXPlayerActivity.class : YTPlayerActivity.class);
                            intent.putExtra("link", item.getHash());
                            startActivity(intent);
                        }
                        break;
                    case R.id.check_frame:
                        // Flipping removelist excludes the item from, or returns it to, the
                        // playlist built by the play button.
                        item.setRemovelist(!item.isRemovelist());
                        break;
                    case R.id.save_text:
                        activity.musicDatabase.deleteByHash(item.getHash());
                        // position is the tapped row's position in items; the row disappears on
                        // the adapter refresh at the end of this listener.
                        items.remove(position);

                        BusResult busResult = new BusResult();
                        busResult.setType("like");
                        // This fragment's own subscriber ignores "like", so the event reaches
                        // other subscribers without rebuilding this list.
                        AppEvents.getInstance().post(busResult);
                        break;
                }
                adapter.refresh();
            }
        });

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The empty view replaces the list when no entries are saved.
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.refresh();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void BusResult(BusResult result) {
        // Any type other than "like" rebuilds the list from the database, e.g. the "music" event
        // LiveFragment posts after saving or deleting an entry.
        if (!result.getType().equals("like")) {

                populateList();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Registered before populateList creates the adapter; unregistered in onDestroy.
        AppEvents.getInstance().register(this);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.include);
        playLayout = (LinearLayout) rootView.findViewById(R.id.play_linear);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.select_linear);
        checkImage = (ImageView) rootView.findViewById(R.id.check_img);
        checkImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), android.graphics.PorterDuff.Mode.MULTIPLY);
        checked = true;
        selectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checked)
                    checkImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOff), android.graphics.PorterDuff.Mode.MULTIPLY);
                else
                    checkImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), android.graphics.PorterDuff.Mode.MULTIPLY);
                checked = !checked;
                // Every item gets removelist equal to !checked. The first tap sets checked to
                // false and marks all items as excluded; the next tap includes them all again.
                for(int i = 0;i < items.size();i++) {
                    if (items.get(i) instanceof MusicItem) {
                        ((MusicItem) items.get(i)).setRemovelist(!checked);
                    }
                }
                adapter.refresh();
            }
        });
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MusicItem> playlist = new ArrayList<>();
                for(int i = 0;i < items.size();i++){
                    if(items.get(i) instanceof MusicItem){
                        MusicItem item = (MusicItem) items.get(i);
                        if(!item.isRemovelist()){
                            playlist.add(item);
                        }
                    }
                }
                // The playlist is stored on the application even when it is empty; PlayerActivity
                // then starts at its first item.
                BaseApplication.setPlayList(playlist);
                if(playlist.size() > 0) {
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }else{
                    Toast.makeText(activity, activity.getResources().getString(R.string.music_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        populateList();


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        AppEvents.getInstance().unregister(this);
        super.onDestroy();
    }
}
