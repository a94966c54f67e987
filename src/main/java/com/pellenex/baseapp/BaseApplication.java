/*
 * Keeps the current play list in a static field for screens such as PlayerActivity to read.
 * setPlayList stores the caller's list object itself, not a copy.
 */
package com.pellenex.baseapp;

import android.app.Application;

import com.pellenex.baseapp.server.MusicItem;

import java.util.ArrayList;

public class BaseApplication extends Application {
    private static ArrayList<MusicItem> playList = new ArrayList<>();

    public static void setPlayList(ArrayList<MusicItem> list) {
        playList = list;
    }

    public static ArrayList<MusicItem> getPlayList() {
        return playList;
    }
}
