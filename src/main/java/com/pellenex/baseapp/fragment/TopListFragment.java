/*
 * Displays a vertical list of items fetched from a remote endpoint, filtered by a subcategory
 * spinner, with select-all and play controls. onCreateView wires the views, creates the shared
 * items list and its ItemAdapter, then starts loadCategories and loadMusic. Both run as
 * asynchronous Retrofit calls and fill the spinner and the list from their callbacks. items is the
 * single list read by the adapter, the select-all toggle and the play button, and each MusicItem's
 * removelist flag marks it as excluded from playback. The fragment listens on the AppEvents bus
 * from onCreateView until onDestroy.
 */
package com.pellenex.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.google.gson.reflect.TypeToken;
import com.pellenex.baseapp.AppEvents;
import com.pellenex.baseapp.BaseApplication;
import com.pellenex.baseapp.BaseFragment;
import com.pellenex.baseapp.adapter.CategoryAdapter;
import com.pellenex.baseapp.adapter.ItemAdapter;
import com.pellenex.baseapp.server.BusResult;
import com.pellenex.baseapp.server.DataBaseResult;
import com.pellenex.baseapp.server.MusicItem;
import com.pellenex.baseapp.server.MusicListResult;
import com.pellenex.baseapp.server.NetWorkApi;
import com.pellenex.baseapp.server.ThumbResult;
import com.pellenex.baseapp.view.PlayerActivity;
import com.pellenex.baseapp.view.YTPlayerActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sacom.livetv.brztv.R;

@SuppressLint("ValidFragment")
public class TopListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View includeView;
    private ItemAdapter musicAdapter;
    /**
     * Shared by reference with musicAdapter, so every clear or add must be followed by a notify
     * call; the toggle and play handlers only act on the MusicItem entries in it.
     */
    private ArrayList<Object> items;
    private LinearLayoutManager layoutManager;
    private ImageView checkImage;
    private LinearLayout playLayout, selectLayout;
    /**
     * Subcategory sent to PlayResult; it is set to the empty string at view creation and whenever
     * spinner position 0 is picked after startup.
     */
    private String category;
    private boolean loaded, allSelected;
    /**
     * Spinner labels: index 0 holds the select_all string and index i holds the subcategory of
     * group i-1, so a spinner position indexes this list directly.
     */
    private ArrayList<String> categoryNames;
    private CategoryAdapter categoryAdapter;
    private Spinner categorySpinner;

    /**
     * False until the first position-0 selection arrives. A Spinner fires that first event once
     * its adapter is laid out, and it only sets this flag, so it does not repeat the loadMusic
     * already started in onCreateView.
     */
    private boolean spinnerReady;

    @SuppressLint("ValidFragment")
    public TopListFragment() {

    }
    /**
     * Clears items at once, then requests the list for the current category and appends one
     * MusicItem per result row, in server order. Each row's pimage holds a JSON array of
     * thumbnails, and the first path becomes the item image. An exception while building rows
     * stops the loop and skips the notify call.
     */
    private void loadMusic() {
        items.clear();
        activity.setBaseUrl("https://media.example/youtube/api/");
        // Arguments are the fixed category literal, the selected subcategory, a fixed escaped
        // subcategory string, "1" and "view"; TopListPageFragment sends "0" in the fourth place.
        Call<MusicListResult> call = activity.retrofit.create(NetWorkApi.class).PlayResult("brasiltv",category,"\uc804\uccb4","1","view");
        call.enqueue(new Callback<MusicListResult>() {
            @Override
            public void onResponse(Call<MusicListResult> call, Response<MusicListResult> response) {
                try {
                    for (int i = 0; i < response.body().getList().size(); i++) {
                        // The TypeToken keeps the generic element type, so Gson builds ThumbResult
                        // objects rather than maps.
                        Type listType = new TypeToken<ArrayList<ThumbResult>>() {}.getType();
                        ArrayList<ThumbResult> thumbs = activity.gson.fromJson(response.body().getList().get(i).getPimage(),listType);
                        MusicItem item = new MusicItem();
                        item.setCat("brasiltv");
                        item.setSubcat("\uc804\uccb4");
                        // An empty thumbnail array leaves the image null.
                        item.setImage(thumbs.isEmpty() ? null : thumbs.get(0).getPath());
                        item.setHash(response.body().getList().get(i).getPhash());
                        item.setTitle(response.body().getList().get(i).getPtitle());
                        item.setPlive(response.body().getList().get(i).getPlive());
                        items.add(item);
                    }
                    musicAdapter.notifyDataSetChanged();

                }catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<MusicListResult> call, Throwable t) {
                Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Fetches the group list and rebuilds the spinner. With groups whose psubcat values are A and
     * B, categoryNames becomes [select_all, A, B], and picking position 2 sets category to B and
     * reloads the list. On failure only a toast is shown and the spinner keeps its previous
     * contents.
     */
    private void loadCategories() {
        activity.setBaseUrl("https://media.example/youtube/api/");
        Call<MusicListResult> call = activity.retrofit.create(NetWorkApi.class).PlayGroup("brasiltv","","\uc804\uccb4","1","view");
        call.enqueue(new Callback<MusicListResult>() {
            @Override
            public void onResponse(Call<MusicListResult> call, Response<MusicListResult> response) {
                try {
                    ArrayList<DataBaseResult> groups = response.body().getList();
                    categoryNames = new ArrayList<>();
                    categoryNames.add(getResources().getString(R.string.select_all));
                    for (int i = 0; i < groups.size(); i++) {
                        categoryNames.add(groups.get(i).getPsubcat());
                    }
                    categoryAdapter = new CategoryAdapter(activity,android.R.layout.simple_spinner_dropdown_item,categoryNames);
                    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position 0 clears the filter, except for the very first event, which
                            // only arms spinnerReady.
                            if (i == 0) {
                                if (spinnerReady) {
                                    category = "";
                                }else {
                                    spinnerReady = true;
                                    return;
                                }
                            }else {
                                category = categoryNames.get(i);
                            }
                            loadMusic();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    categorySpinner.setAdapter(categoryAdapter);
                }catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<MusicListResult> call, Throwable t) {
                Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Otto calls this for each BusResult posted while the fragment is registered. Any type other
     * than "music" redraws the rows, and exceptions from the notify call are caught and ignored.
     */
    @Subscribe
    public void BusResult(BusResult m) {
        if (!m.getType().equals("music")) {
            try {
                musicAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * items and musicAdapter must exist before the adapter is attached and before the loads start,
     * since loadMusic clears items and its callback notifies musicAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_toplist, container, false);
        AppEvents.getInstance().register(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        includeView = view.findViewById(R.id.include);
        playLayout = (LinearLayout) view.findViewById(R.id.play_linear);
        selectLayout = (LinearLayout) view.findViewById(R.id.select_linear);
        checkImage = (ImageView) view.findViewById(R.id.check_img);
        categorySpinner = (Spinner) view.findViewById(R.id.cat_spinner);
        // The list starts in the selected state, with the check icon tinted on.
        allSelected = true;
        checkImage.setColorFilter(ContextCompat.getColor(activity,R.color.colorCheckOn), android.graphics.PorterDuff.Mode.MULTIPLY);
        // Flips the select-all state and applies it to every MusicItem. Starting from true, a
        // click tints the icon off, sets allSelected to false and marks every item's removelist
        // true, so the play button would then find nothing and show music_empty.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {
                    checkImage.setColorFilter(ContextCompat.getColor(activity,R.color.colorCheckOff), android.graphics.PorterDuff.Mode.MULTIPLY);
                }else {
                    checkImage.setColorFilter(ContextCompat.getColor(activity,R.color.colorCheckOn), android.graphics.PorterDuff.Mode.MULTIPLY);
                }
                allSelected = !allSelected;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof MusicItem) {
                        ((MusicItem) items.get(i)).setRemovelist(!allSelected);
                    }
                }
                musicAdapter.notifyDataSetChanged();
            }
        });
        // Collects the MusicItems whose removelist is false, in list order, and stores them as the
        // application play list even when empty. It then opens PlayerActivity at position 0, or
        // shows music_empty.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<MusicItem> itemList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof MusicItem) {
                        MusicItem item = (MusicItem) items.get(i);
                        if (!item.isRemovelist()) {
                            itemList.add(item);
                        }
                    }
                }
                BaseApplication.setPlayList(itemList);
                if (itemList.size() > 0) {
                    Intent intent = new Intent(activity,PlayerActivity.class);
                    intent.putExtra("position",0);
                    startActivity(intent);
                }else {
                    Toast.makeText(activity,activity.getResources().getString(R.string.music_empty),Toast.LENGTH_SHORT).show();
                }

            }
        });
        items = new ArrayList<>();
        musicAdapter = new ItemAdapter(false,activity, activity.musicDatabase, items, new ItemAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int pos, Object item) {
                MusicItem musicItem = (MusicItem) item;
                switch (view.getId()) {
                    case R.id.check_frame :
                        // Toggles only this item; allSelected and the check icon are left as they
                        // were.
                        musicItem.setRemovelist(!musicItem.isRemovelist());
                        break;
                    case R.id.save_text :
                        // countByHash returns a string. Null, empty or "0" counts as not saved, so
                        // the item is inserted; any other value deletes it. The "music" event that
                        // follows is ignored by this fragment's own BusResult handler, so the
                        // notify below is what redraws the row here.
                        String count = activity.musicDatabase.countByHash(musicItem.getHash());
                        if (count == null || count.isEmpty() || count.equals("0")) {
                            activity.musicDatabase.insertMusic(musicItem.getHash(), musicItem.getTitle(), "brasiltv", "\uc804\uccb4", musicItem.getImage(),musicItem.getPlive(), "");
                        } else {
                            activity.musicDatabase.deleteByHash(musicItem.getHash());
                        }
                        BusResult busResult = new BusResult();
                        busResult.setType("music");
                        AppEvents.getInstance().post(busResult);
                        break;
                    default :
                        // Any other clicked view opens YTPlayerActivity with the item hash as the
                        // "link" extra.
                        Intent intent = new Intent(activity, YTPlayerActivity.class);
                        intent.putExtra("link",musicItem.getHash());
                        startActivity(intent);
                        break;
                }
                musicAdapter.notifyDataSetChanged();
            }
        });
        layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(musicAdapter);

        // category is reset before the loads so the first PlayResult sends an empty subcategory.
        category = "";
        loaded = false;

        // Both requests run at once and may finish in either order.
        loadCategories();
        loadMusic();
        return view;
    }

    @Override
    public void onDestroy() {
        // Matches the register call made in onCreateView.
        AppEvents.getInstance().unregister(this);
        super.onDestroy();

    }

}
