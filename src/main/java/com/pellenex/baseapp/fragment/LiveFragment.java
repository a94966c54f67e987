/*
 * Fetches a list of live entries from a remote API with Retrofit, converts each into a MusicItem
 * and shows them in a vertical list. onCreateView creates the items list and LiveItemAdapter
 * before loadLiveItems runs, because loadLiveItems clears that list and its asynchronous callback
 * fills it and refreshes the adapter. Tapping the save control toggles whether the entry is stored
 * in MusicDatabase and posts a "music" event, which makes LikeFragment rebuild its list. Other
 * taps open the entry in a player or a custom tab.
 */
package com.pellenex.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.google.gson.reflect.TypeToken;
import com.pellenex.baseapp.AppEvents;
import com.pellenex.baseapp.BaseFragment;
import com.pellenex.baseapp.adapter.LiveItemAdapter;
import com.pellenex.baseapp.server.BusResult;
import com.pellenex.baseapp.server.MusicItem;
import com.pellenex.baseapp.server.MusicListResult;
import com.pellenex.baseapp.server.NetWorkApi;
import com.pellenex.baseapp.server.ThumbResult;
import com.pellenex.baseapp.view.EXPlayerActivity;
import com.pellenex.baseapp.view.YTPlayerActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import sacom.livetv.brztv.R;

@SuppressLint("ValidFragment")
public class LiveFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View emptyView;
    //Adapter
    private LiveItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created in onCreateView and handed to the adapter; loadLiveItems clears and refills it.
     */
    private ArrayList<Object> items;

    @SuppressLint("ValidFragment")
    public LiveFragment() {
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadLiveItems() {
        // Old entries are dropped before the request is sent; on failure only a toast is shown.
        items.clear();
        activity.setBaseUrl("https://media.example/youtube/api/");
        NetWorkApi service = activity.retrofit.create(NetWorkApi.class);
        // These category and subcategory arguments match the values later stored by setCat and
        // setSubcat.
        Call<MusicListResult> call = service.LiveResult("brasiltv","전체","전체", "0","view");
        call.enqueue(new Callback<MusicListResult>() {
            @Override
            public void onFailure(Call<MusicListResult> call, Throwable t) {
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<MusicListResult> call, Response<MusicListResult> response) {
                if (response.body() == null) {
                    // A response without a body is treated as a failure, so the user sees the same
                    // network-error toast.
                    onFailure(call, new HttpException(response));
                    return;
                }
                for(int i = 0;i < response.body().getList().size();i++){
                    // Pimage holds a JSON array of thumbnails; the first one is used
                    Type listType = new TypeToken<ArrayList<ThumbResult>>() {}.getType();
                    ArrayList<ThumbResult> thumbs = activity.gson.fromJson(response.body().getList().get(i).getPimage(), listType);
                    MusicItem item = new MusicItem();
                    item.setCat("brasiltv");
                    item.setSubcat("전체");
                    // An empty thumbnail array leaves the image null.
                    item.setImage(thumbs.isEmpty() ? null : thumbs.get(0).getPath());
                    item.setHash(response.body().getList().get(i).getPhash());
                    item.setTitle(response.body().getList().get(i).getPtitle());
                    // plive later decides how the entry is opened.
                    item.setPlive(response.body().getList().get(i).getPlive());
                    items.add(item);
                }
                adapter.refresh();
            }
        });
    }

    @Subscribe
    public void BusResult(BusResult result) {
        // Events of any type other than "music" just redraw the list; any exception from refresh
        // is swallowed.
        if (!result.getType().equals("music")) {
            try {
                adapter.refresh();
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_livelist, container, false);
        AppEvents.getInstance().register(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.include);

        items = new ArrayList<>();
        adapter = new LiveItemAdapter(false, activity, activity.musicDatabase, items, new LiveItemAdapter.LiveItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                MusicItem item = (MusicItem) object;
                switch (v.getId()) {
                    case R.id.check_frame:
                        item.setRemovelist(!item.isRemovelist());
                        break;
                    case R.id.save_text:
                        // Saving toggles. An empty or "0" count means the entry is not stored yet,
                        // so it is inserted; otherwise every row with that hash is deleted.
                        String count = activity.musicDatabase.countByHash(item.getHash());
                        if(count == null || count.isEmpty() || count.equals("0")){
                            // plive is passed as the date argument, which is how getAllMusic can
                            // read it back into plive; the regdate is left empty.
                            activity.musicDatabase.insertMusic(item.getHash(), item.getTitle(), "brasiltv", "전체", item.getImage(), item.getPlive(), "");
                        }else{
                            activity.musicDatabase.deleteByHash(item.getHash());
                        }
                        BusResult busResult = new BusResult();
                        busResult.setType("music");
                        // This fragment's subscriber ignores "music", while LikeFragment's
                        // subscriber rebuilds its saved list from the database.
                        AppEvents.getInstance().post(busResult);
                        break;
                    default:
                        Intent intent;
                        // Any other view in the row opens the entry. "2" starts EXPlayerActivity,
                        // "3" opens the hash as a URL in a custom tab, and anything else starts
                        // YTPlayerActivity with the hash as link.
                        if(item.getPlive().equals("2")){
                            intent = new Intent(activity, EXPlayerActivity.class);
                            intent.putExtra("link", item.getHash());
                            startActivity(intent);
                        }else if(item.getPlive().equals("3")){
                            Uri link = Uri.parse(item.getHash());
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl(activity, link);
                        }else{
                            intent = new Intent(activity, YTPlayerActivity.class);
                            intent.putExtra("link", item.getHash());
                            startActivity(intent);
                        }
                        break;
                }
                // Redraws the list after every tap, including one that toggled removelist.
                adapter.refresh();
            }
        });

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Starts the request after the adapter is attached; rows appear when the callback
        // refreshes it.
        loadLiveItems();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        AppEvents.getInstance().unregister(this);
        super.onDestroy();
    }
}
