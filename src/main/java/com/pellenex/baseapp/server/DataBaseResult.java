/*
 * One entry of MusicListResult.list. The fields have getters but no setters, so Gson fills them
 * from JSON keys named like the fields.
 */
package com.pellenex.baseapp.server;

public class DataBaseResult {
    private String psubcat;
    private String ptitle;
    private String phash;
    // the text of a JSON array of ThumbResult
    private String pimage;
    private String plive;

    public String getPsubcat() { return psubcat; }
    public String getPtitle() { return ptitle; }
    public String getPhash() { return phash; }
    public String getPimage() { return pimage; }
    public String getPlive() { return plive; }
}
