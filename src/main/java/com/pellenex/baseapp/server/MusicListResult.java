/*
 * Gson target for one API response; list stays null when the JSON lacks that key.
 */
package com.pellenex.baseapp.server;

import java.util.ArrayList;

public class MusicListResult {
    private ArrayList<DataBaseResult> list;

    public ArrayList<DataBaseResult> getList() { return list; }
}
