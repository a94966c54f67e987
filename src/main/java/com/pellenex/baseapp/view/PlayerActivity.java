package com.pellenex.baseapp.view;

import com.pellenex.baseapp.BaseApplication;
import com.pellenex.baseapp.server.MusicItem;

import java.util.ArrayList;

// Plays BaseApplication's play list from the "position" extra: that video, the following ones as its playlist.
public class PlayerActivity extends YTPlayerActivity {
    @Override
    protected String embedUrl() {
        ArrayList<MusicItem> playList = BaseApplication.getPlayList();
        int position = getIntent().getIntExtra("position", 0);
        StringBuilder following = new StringBuilder();
        for (int i = position + 1; i < playList.size(); i++) {
            following.append(following.length() == 0 ? "" : ",").append(playList.get(i).getHash());
        }
        return EMBED_URL + playList.get(position).getHash() + "?autoplay=1&playlist=" + following;
    }
}
